package norterex;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Checks and hand-offs for the Swing event dispatch thread (EDT).
 */
public final class EdtGuard {

	private EdtGuard() {
	}

	private static boolean isEdt() {
		return SwingUtilities.isEventDispatchThread();
	}

	/**
	 * Fails unless called on the EDT.
	 */
	public static void assertEdt() {
		Assert.isTrue(isEdt(), "must be called on the event dispatch thread");
	}

	public static void check() {
		assertEdt();
	}

	public static void checkEventThread() {
		assertEdt();
	}

	public static void assertOnEdt() {
		assertEdt();
	}

	public static void checkEdt() {
		assertEdt();
	}

	public static void assertEventDispatchThread() {
		assertEdt();
	}

	public static void assertDispatchThread() {
		assertEdt();
	}

	public static void checkThread() {
		assertEdt();
	}

	/**
	 * Queues the runnable on the EDT, even when called there.
	 */
	public static void invokeLater(Runnable runnable) {
		SwingUtilities.invokeLater(runnable);
	}

	public static void runLater(Runnable runnable) {
		invokeLater(runnable);
	}

	public static void execute(Runnable runnable) {
		invokeLater(runnable);
	}

	/**
	 * Runs the runnable on the EDT and waits for it; on the EDT it runs at once.
	 */
	public static void runOnEdt(Runnable runnable) {
		if (isEdt()) {
			runnable.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(runnable);
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new UnexpectedStateException(e);
		}
		catch (InvocationTargetException e) {
			final Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException)cause;
			}
			if (cause instanceof Error) {
				throw (Error)cause;
			}
			throw new UnexpectedStateException(cause);
		}
	}

	/**
	 * Produces the value on the EDT and waits for it.
	 */
	public static <T> T runOnEdt(Provider<T> provider) {
		final Object[] result = new Object[1];
		runOnEdt(() -> { result[0] = provider.produce(); });
		@SuppressWarnings("unchecked") final T value = (T)result[0];
		return value;
	}

	public static <T> T produceOnEdt(Provider<T> provider) {
		return runOnEdt(provider);
	}

	public static <T> T invokeAndGet(Provider<T> provider) {
		return runOnEdt(provider);
	}

	public static <T> T compute(Provider<T> provider) {
		return runOnEdt(provider);
	}

	public static <T> T callOnEdt(Provider<T> provider) {
		return runOnEdt(provider);
	}

	public static <T> T runAndWait(Provider<T> provider) {
		return runOnEdt(provider);
	}
}
