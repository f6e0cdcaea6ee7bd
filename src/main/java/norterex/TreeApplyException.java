package norterex;

/**
 * A commit edit that SVN refused, for example because the branch path is missing, out of date or
 * already exists. The flag tells SvnCommitTask's retry loop how to treat it.
 */
public class TreeApplyException extends AppRuntimeException {

	private final boolean retryable;

	public TreeApplyException(String message, boolean retryable) {
		super(message);
		this.retryable = retryable;
	}

	public TreeApplyException(Throwable cause, boolean retryable) {
		super(cause.getMessage(), cause);
		this.retryable = retryable;
	}

	public boolean isRetryable() {
		return retryable;
	}
}
