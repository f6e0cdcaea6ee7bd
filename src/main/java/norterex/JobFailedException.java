package norterex;

/**
 * A background job could not do its work; the message says why.
 */
public class JobFailedException extends BaseException {
	public JobFailedException(String message) {
		super(message);
	}
}
