package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * A Git or file operation failed. Given with both a message and a cause, the cause's message is
 * kept as the details shown below the message.
 */
public class LoadException extends BaseException {

	@Nullable
	private final String details;

	public LoadException(String message) {
		super(message);
		details = null;
	}

	public LoadException(String message, Throwable cause) {
		super(message, cause);
		details = cause.getMessage();
	}

	/**
	 * A message with the details to show below it.
	 */
	public LoadException(String message, @Nullable String details) {
		super(message);
		this.details = details;
	}

	public LoadException(Throwable cause) {
		super(cause.getMessage(), cause);
		details = null;
	}

	@Nullable
	public String getDetails() {
		return details;
	}

	@Override
	public String getDetail() {
		return details;
	}
}
