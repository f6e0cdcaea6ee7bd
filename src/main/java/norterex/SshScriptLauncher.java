package norterex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A git session whose environment names a launcher script in the temp folder. The script starts a
 * helper class of this program in its own JVM and passes it the command server's port, this
 * session's id and the temp folder (read back by {@link InjectorConfig}); the script is deleted
 * on clean-up.
 */
public abstract class SshScriptLauncher implements GitSession {
	private static final AppLogger LOG = LoggerFactory.getLogger("norterex.transport.launcher");
	private static final AtomicLong lastId = new AtomicLong();

	private final long id;
	private final File script;

	protected SshScriptLauncher(@Nullable File tempDir, int port, @NotNull TaskExecutor executor, @NotNull Class mainClass) throws BaseException {
		final File folder = tempDir != null ? tempDir : new File(System.getProperty("java.io.tmpdir"));
		id = lastId.incrementAndGet();
		script = createLauncherScript(mainClass.getSimpleName(), folder, executor,
				getJavaExecutable(),
				"-cp", getClassPath(),
				"-D" + InjectorConfig.PORT_PROPERTY + "=" + port,
				"-D" + InjectorConfig.ID_PROPERTY + "=" + id,
				"-D" + InjectorConfig.TEMP_DIR_PROPERTY + "=" + folder.getAbsolutePath(),
				"-D" + InjectorConfig.LOGGING_PROPERTY + "=" + InjectorConfig.isLoggingEnabled(),
				mainClass.getName());
	}

	/**
	 * The id the helper sends with its requests; unique within this program run.
	 */
	public final long getId() {
		return id;
	}

	/**
	 * The environment that makes git run the script at the given path.
	 */
	protected abstract Map readEnvironment(String scriptPath);

	/**
	 * Called on clean-up, with whether the git call succeeded.
	 */
	protected abstract void setDebugMode(boolean success);

	public final Map getEnvironment() {
		return readEnvironment(script.getAbsolutePath());
	}

	public final void cleanup(boolean success) throws BaseException {
		try {
			setDebugMode(success);
		}
		finally {
			if (!script.delete()) {
				throw new BaseException("Could not delete the launcher script '" + script.getAbsolutePath() + "'. Maybe the sub-process is still running?");
			}
		}
	}

	/**
	 * Writes an executable script to the temp folder that runs the command with the arguments the
	 * script itself gets: a batch file on Windows, a shell script elsewhere.
	 */
	@NotNull
	public static File createLauncherScript(@NotNull String name, @NotNull File tempFolder, @NotNull TaskExecutor executor, @NotNull String... command) throws BaseException {
		final boolean windows = Platform.isWindows();
		final StringBuilder text = new StringBuilder();
		if (windows) {
			text.append("@echo off\r\n");
			for (String part : command) {
				text.append('"').append(part).append("\" ");
			}
			text.append("%*\r\n");
		}
		else {
			text.append("#!/bin/sh\n");
			text.append("exec");
			for (String part : command) {
				text.append(" '").append(part.replace("'", "'\\''")).append('\'');
			}
			text.append(" \"$@\"\n");
		}

		try {
			final File script = File.createTempFile("norterex-" + name + "-", windows ? ".bat" : ".sh", tempFolder);
			final Writer writer = new OutputStreamWriter(new FileOutputStream(script), "UTF-8");
			try {
				writer.write(text.toString());
			}
			finally {
				writer.close();
			}
			if (!windows && !script.setExecutable(true, true)) {
				script.delete();
				throw new BaseException("Could not make the launcher script '" + script.getAbsolutePath() + "' executable.");
			}
			LOG.debug("created launcher script " + script.getAbsolutePath());
			return script;
		}
		catch (IOException ex) {
			throw new BaseException("Could not create the launcher script in '" + tempFolder.getAbsolutePath() + "'.", ex);
		}
	}

	/**
	 * This program's class path with absolute entries, as git runs the script in the repository.
	 */
	@NotNull
	private static String getClassPath() {
		final StringBuilder classPath = new StringBuilder();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			if (classPath.length() > 0) {
				classPath.append(File.pathSeparator);
			}
			classPath.append(new File(entry).getAbsolutePath());
		}
		return classPath.toString();
	}

	@NotNull
	private static String getJavaExecutable() {
		return new File(System.getProperty("java.home"), Platform.isWindows() ? "bin\\java.exe" : "bin/java").getAbsolutePath();
	}
}
