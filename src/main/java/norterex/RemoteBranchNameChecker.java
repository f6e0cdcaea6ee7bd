/*
 * Holds the collection and current branch given to forRemote and serves them to the inherited
 * checks. getBranches returns the stored collection reference as it is, with the same shape as
 * LocalBranchNameChecker.
 */
package norterex;

import java.util.Collection;

final class RemoteBranchNameChecker extends AbstractBranchNameChecker {

    final Collection branches;
    final CommitRef currentBranch;

    RemoteBranchNameChecker(Collection branches, CommitRef currentBranch) {
        this.branches = branches;
        this.currentBranch = currentBranch;
    }

    @Override
    protected Collection getBranches() {
        final Collection c = branches;
        if (c == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return c;
    }

    @Override
    protected CommitRef getCurrentBranch() {
        return currentBranch;
    }

}
