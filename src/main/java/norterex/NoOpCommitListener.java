/*
 * CommitListener behind CommitListener.NO_OP; onCommit ignores all eight arguments.
 */
package norterex;

final class NoOpCommitListener implements CommitListener {

	public void onCommit(VcsType remote, RefName local, CommitHash newRoot, long newLatestRev, boolean stop, BranchBinding layout, long oldLatestRev, boolean found) {
	}
}
