package norterex;

import java.util.Properties;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.jetbrains.annotations.NotNull;

/**
 * Entry to the logging system: named loggers and its configuration.
 */
public final class Logging {
	/**
	 * Logger of the framework itself.
	 */
	public static final AppLogger LOG = getLogger("q");

	private Logging() {
	}

	@NotNull
	public static AppLogger getLogger(@NotNull String name) {
		return LoggerFactory.getLogger(name);
	}

	@NotNull
	public static AppLogger getRootLogger() {
		return new AppLogger(Logger.getRootLogger());
	}

	/**
	 * Replaces the current configuration with the given log4j properties.
	 */
	public static void configure(@NotNull Properties properties) {
		LogManager.resetConfiguration();
		PropertyConfigurator.configure(properties);
	}
}
