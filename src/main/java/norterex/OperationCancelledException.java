package norterex;

/**
 * Passes an optional cause to BaseException; the no-argument form gives none.
 */
public class OperationCancelledException extends BaseException {

	/**
	 * Throws when the job has been cancelled; commands log this as a cancelled operation.
	 */
	public static void checkCancelled(JobOptions options) throws OperationCancelledException {
		if (options.isCancelled()) {
			throw new OperationCancelledException();
		}
	}

	public OperationCancelledException() {
	}

	public OperationCancelledException( Throwable cause ) {
		super( cause );
	}
}
