package norterex;

/**
 * The program reached a state its own logic rules out.
 */
public class UnexpectedStateException extends RuntimeException {

	public UnexpectedStateException() {
	}

	public UnexpectedStateException(String message) {
		super(message);
	}

	public UnexpectedStateException(Throwable cause) {
		super(cause);
	}
}
