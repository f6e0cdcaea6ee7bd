package norterex;

/**
 * A connection to a remote host or hosting service failed.
 */
public class ConnectionException extends Exception {

	public ConnectionException(String message) {
		super(message);
	}

	public ConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
