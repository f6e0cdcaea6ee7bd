package norterex;

/**
 * A git command or operation failed or was cancelled.
 */
public class CommandException extends BaseException {

	/**
	 * Throws when the job has been cancelled.
	 */
	public static void checkCancelled(JobOptions options) throws CommandException {
		if (options.isCancelled()) {
			throw new CommandException("Cancelled");
		}
	}

	public CommandException() {
	}

	public CommandException(String message) {
		super(message);
	}

	public CommandException(Throwable cause) {
		super(cause);
	}

	public CommandException(String message, Throwable cause) {
		super(message, cause);
	}
}
