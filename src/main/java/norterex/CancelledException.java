package norterex;

/**
 * Work stopped because it was cancelled.
 */
public class CancelledException extends Exception {

	public CancelledException() {
		super("cancelled");
	}
}
