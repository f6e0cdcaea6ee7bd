package norterex;

import org.apache.log4j.Logger;

/**
 * Gives the named logger; names are dotted categories such as "q.ui" or "norterex.settings".
 */
public final class LoggerFactory {

	private LoggerFactory() {
	}

	public static AppLogger getLogger(String name) {
		return new AppLogger(Logger.getLogger(name));
	}
}
