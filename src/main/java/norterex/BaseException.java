package norterex;

/**
 * Checked failure of an operation; carries a message, a cause or both.
 */
public class BaseException extends Exception {

	public BaseException() {
	}

	public BaseException(String message) {
		super(message);
	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}

	public BaseException(Throwable cause) {
		super(cause);
	}
}
