/*
 * Callback that receives an object hash, branch binding and revision number; NO_OP ignores calls.
 */
package norterex;

public interface ObjectListener {

	public void onObject(CommitHash object, BranchBinding layout, long revision);

	public static final ObjectListener NO_OP = new NoOpObjectListener();
}
