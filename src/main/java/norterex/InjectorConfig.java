package norterex;

import java.io.File;
import java.util.Properties;

/**
 * What a helper process that git starts (SSH client, askpass) needs to reach the running
 * program: the command server's port, the request id and the temp folder. The launcher script
 * written by {@link SshScriptLauncher} passes them as system properties.
 */
public class InjectorConfig {
	static final String PORT_PROPERTY = "norterex.helper.port";
	static final String ID_PROPERTY = "norterex.helper.id";
	static final String TEMP_DIR_PROPERTY = "norterex.helper.tempDir";
	/**
	 * Set to true in the program's JVM to make the helpers log everything.
	 */
	static final String LOGGING_PROPERTY = "norterex.helper.logging";

	protected InjectorConfig() {
	}

	public static File getTempDir() {
		return new File(getRequired(TEMP_DIR_PROPERTY));
	}

	public static int getPort() {
		return Integer.parseInt(getRequired(PORT_PROPERTY));
	}

	public static long getId() {
		return Long.parseLong(getRequired(ID_PROPERTY));
	}

	public static boolean isLoggingEnabled() {
		return Boolean.getBoolean(LOGGING_PROPERTY);
	}

	/**
	 * Logs to norterex-helpers.log in the temp folder: everything while logging is enabled,
	 * otherwise errors only. Nothing goes to stdout, which carries the helper's answer to git.
	 */
	public static void initLogging(File tempDir) {
		final Properties properties = new Properties();
		properties.setProperty("log4j.rootLogger", (isLoggingEnabled() ? "DEBUG" : "ERROR") + ", file");
		properties.setProperty("log4j.appender.file", "org.apache.log4j.FileAppender");
		properties.setProperty("log4j.appender.file.File", new File(tempDir, "norterex-helpers.log").getAbsolutePath());
		properties.setProperty("log4j.appender.file.Append", "true");
		properties.setProperty("log4j.appender.file.layout", "org.apache.log4j.PatternLayout");
		properties.setProperty("log4j.appender.file.layout.ConversionPattern", "%d [%t] %-5p %c - %m%n");
		Logging.configure(properties);
	}

	private static String getRequired(String name) {
		final String value = System.getProperty(name);
		if (value == null) {
			throw new IllegalStateException("System property " + name + " is not set; the helper must be started by its launcher script.");
		}
		return value;
	}
}
