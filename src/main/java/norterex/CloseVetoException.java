package norterex;

/**
 * Thrown when a frame refuses to close, e.g. because the user cancelled.
 */
public class CloseVetoException extends Exception {
	public CloseVetoException() {
		super("closing was vetoed");
	}
}
