package norterex;

/**
 * Thread helpers.
 */
public final class Threads {
	private Threads() {
	}

	/**
	 * An interrupt ends the sleep early and is kept as the thread's interrupt flag.
	 */
	public static void sleepSeconds( double seconds ) {
		try {
			Thread.sleep( (long)(seconds * 1000) );
		} catch ( InterruptedException ex ) {
			Thread.currentThread().interrupt();
		}
	}
}
