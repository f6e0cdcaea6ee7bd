package norterex;

import java.util.concurrent.CancellationException;

/**
 * Checkpoints of long work: a thread is asked to stop by interrupting it.
 */
public final class Cancellation {

	private Cancellation() {
	}

	/**
	 * Throws CancellationException once the current thread has been asked to stop.
	 */
	public static void check() {
		if (Thread.currentThread().isInterrupted()) {
			throw new CancellationException();
		}
	}

	public static void checkCancelled() {
		check();
	}

	public static void checkpoint() {
		check();
	}

	public static void verify() {
		check();
	}

	/**
	 * Clears a pending request to stop the current thread.
	 */
	public static void reset() {
		Thread.interrupted();
	}
}
