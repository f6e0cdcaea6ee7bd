/*
 * Callback that receives a remote type, local ref, new root hash, new and old latest revision
 * numbers, and two flags. NO_OP ignores every call.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface CommitListener {
    public void onCommit(@NotNull VcsType remote, RefName local, CommitHash newRoot, long newLatestRev, boolean stop, BranchBinding layout, long oldLatestRev, boolean found);
	
    public static final CommitListener NO_OP = new NoOpCommitListener();
}
