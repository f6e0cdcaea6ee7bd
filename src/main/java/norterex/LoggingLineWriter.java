/*
 * Optionally taps a CommandOutputListener. wrap returns a logging decorator only when debug
 * logging is on for the norterex.command.logging logger. The decorator logs each stdout or stderr
 * string at debug level, then passes it on through LineWriter.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class LoggingLineWriter extends LineWriter {

	private static final AppLogger LOGGER = LoggerFactory.getLogger("norterex.command.logging");

	public static CommandOutputListener wrap(CommandOutputListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Debug is checked once, when wrap is called; turning debug on later adds no logging to
		// listeners already wrapped.
		return LOGGER.isDebugEnabled() ? new LoggingLineWriter(listener) : listener;
	}

	private LoggingLineWriter(@NotNull CommandOutputListener listener) {
		super(listener);
	}

	public void writeOut(String out) {
		if (out == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		LOGGER.debug("stdout: " + out);
		super.writeOut(out);
	}

	public void writeErr(String err) {
		if (err == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		LOGGER.debug("stderr: " + err);
		super.writeErr(err);
	}
}
