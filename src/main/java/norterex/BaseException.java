package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Checked failure of an operation; carries a message, a cause or both.
 */
public class BaseException extends Exception {

	@Nullable
	private final String detail;

	public BaseException() {
		detail = null;
	}

	public BaseException(String message) {
		super(message);
		detail = null;
	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
		detail = null;
	}

	public BaseException(Throwable cause) {
		super(cause);
		detail = null;
	}

	/**
	 * Takes the cause's message; detail is the text to show below it.
	 */
	public BaseException(Throwable cause, @Nullable String detail) {
		super(cause.getMessage(), cause);
		this.detail = detail;
	}

	/**
	 * Text to show below the message: the given detail, else the cause's message where it adds to
	 * this one, else null.
	 */
	public String getDetail() {
		if (detail != null) {
			return detail;
		}
		final Throwable cause = getCause();
		if (cause == null || cause.getMessage() == null || cause.getMessage().equals(getMessage())) {
			return null;
		}
		return cause.getMessage();
	}
}
