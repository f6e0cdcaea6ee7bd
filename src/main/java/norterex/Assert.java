/*
 * Nearly every method is an alias of two cores: isTrue and notNull throw UnexpectedStateException,
 * while fail and the aliases built on it only log at error level to the "q.assert" logger and
 * return, so the caller carries on.
 */
package norterex;

/**
 * Checks of the program's own assumptions. A failed check throws UnexpectedStateException; an
 * unexpected throwable handed in is logged and the caller goes on.
 */
public final class Assert {

	private static final AppLogger LOG = LoggerFactory.getLogger("q.assert");

	private Assert() {
	}

	public static AppLogger getLogger() {
		return LOG;
	}

	public static void isTrue(boolean condition) {
		if (!condition) {
			// Without a message the exception reads "assertion failed".
			throw new UnexpectedStateException("assertion failed");
		}
	}

	public static void isTrue(boolean condition, String message) {
		if (!condition) {
			throw new UnexpectedStateException(message);
		}
	}

	public static void check(boolean condition) {
		isTrue(condition);
	}

	public static void check(boolean condition, String message) {
		isTrue(condition, message);
	}

	public static <T> T check(T value) {
		return notNull(value);
	}

	public static void assertTrue(boolean condition) {
		isTrue(condition);
	}

	public static void assertTrue(boolean condition, String message) {
		isTrue(condition, message);
	}

	public static void verify(boolean condition) {
		isTrue(condition);
	}

	public static void inRange(double min, double value, double max) {
		// If Ranges.inRange rejects, e.g. min 0, value 1.5, max 1, the message reads "1.5 not in
		// [0.0, 1.0]", as doubles print with a decimal point.
		isTrue(Ranges.inRange(min, value, max), value + " not in [" + min + ", " + max + "]");
	}

	public static <T> T notNull(T value) {
		return notNull(value, "unexpected null");
	}

	public static <T> T notNull(T value, String message) {
		if (value == null) {
			throw new UnexpectedStateException(message);
		}
		return value;
	}

	public static <T> T nonNull(T value) {
		return notNull(value);
	}

	public static <T> T requireNonNull(T value) {
		return notNull(value);
	}

	public static <T> T checkNotNull(T value) {
		return notNull(value);
	}

	public static <T> T assertNotNull(T value) {
		return notNull(value);
	}

	public static void fail(String message) {
		// The exception is created only to give the log entry a stack trace; it is not thrown.
		LOG.error(message, new UnexpectedStateException(message));
	}

	public static void fail(Throwable t) {
		LOG.error(t.getMessage(), t);
	}

	public static void unexpected(Throwable t) {
		fail(t);
	}

	public static void impossible(Throwable t) {
		fail(t);
	}

	public static void unreachable(Throwable t) {
		fail(t);
	}

	public static void handleException(Throwable t) {
		fail(t);
	}

	public static void logException(Throwable t) {
		fail(t);
	}

	public static void logWarning(String message) {
		LOG.warn(message);
	}
}
