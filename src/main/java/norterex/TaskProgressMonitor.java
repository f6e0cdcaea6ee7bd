/*
 * Progress callbacks for a task start with total, message and flag, for fractional progress, and
 * for completion; NO_OP ignores all three.
 */
package norterex;

public interface TaskProgressMonitor {

	public void onProgress(double fraction);

	public void onTaskStart(long total, String message, boolean best_effort);

	public void onDone();

	public static final TaskProgressMonitor NO_OP = new NoOpProgressMonitor();
}
