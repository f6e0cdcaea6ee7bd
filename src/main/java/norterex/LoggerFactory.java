package norterex;

import org.apache.log4j.Logger;

/**
 * Gives the named logger; names are dotted categories such as "q.ui" or "norterex.settings".
 */
public final class LoggerFactory {

	private LoggerFactory() {
	}

	public static Logger3 getLogger(String name) {
		return new Logger3(Logger.getLogger(name));
	}
}
