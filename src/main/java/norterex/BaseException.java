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

	/**
	 * Text to show below the message: the cause's message where it adds to this one, else null.
	 */
	public String getDetail() {
		final Throwable cause = getCause();
		if (cause == null || cause.getMessage() == null || cause.getMessage().equals(getMessage())) {
			return null;
		}
		return cause.getMessage();
	}
}
