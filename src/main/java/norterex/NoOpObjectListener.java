/*
 * ObjectListener behind ObjectListener.NO_OP; onObject ignores its arguments.
 */
package norterex;

final class NoOpObjectListener implements ObjectListener {

	public void onObject(CommitHash object, BranchBinding layout, long revision) {
	}
}
