package norterex;

/**
 * Passes an optional cause to BaseException; the no-argument form gives none.
 */
public class WrappedException2 extends BaseException {

	/**
	 * Throws when the job has been cancelled; commands log this as a cancelled operation.
	 */
	public static void checkCancelled(JobOptions options) throws WrappedException2 {
		if (options.isCancelled()) {
			throw new WrappedException2();
		}
	}

	public WrappedException2() {
	}

	public WrappedException2( Throwable cause ) {
		super( cause );
	}
}
