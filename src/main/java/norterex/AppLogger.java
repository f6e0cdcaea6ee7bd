package norterex;

import org.apache.log4j.Logger;

/**
 * A named logger; hands every call on to the log4j logger of the same name. Verbose is the trace
 * level.
 */
public final class AppLogger {

	private final Logger delegate;

	public AppLogger(Logger delegate) {
		this.delegate = delegate;
	}

	public boolean isTraceEnabled() {
		return delegate.isTraceEnabled();
	}

	public boolean isDebugEnabled() {
		return delegate.isDebugEnabled();
	}

	public boolean isVerbose() {
		return isTraceEnabled();
	}

	public boolean isEnabled() {
		return isDebugEnabled();
	}

	public void trace(Object message) {
		delegate.trace(message);
	}

	public void trace(Object message, Throwable t) {
		delegate.trace(message, t);
	}

	public void verbose(Object message) {
		trace(message);
	}

	public void debug(Object message) {
		delegate.debug(message);
	}

	public void debug(Object message, Throwable t) {
		delegate.debug(message, t);
	}

	public void info(Object message) {
		delegate.info(message);
	}

	public void info(Object message, Throwable t) {
		delegate.info(message, t);
	}

	public void warn(Object message) {
		delegate.warn(message);
	}

	public void warn(Object message, Throwable t) {
		delegate.warn(message, t);
	}

	public void error(Object message) {
		delegate.error(message);
	}

	public void error(Object message, Throwable t) {
		delegate.error(message, t);
	}

	/**
	 * Logs the exception with its stack trace at error level.
	 */
	public void exception(Throwable t) {
		delegate.error(t.getMessage(), t);
	}
}
