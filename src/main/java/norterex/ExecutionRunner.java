package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Checks, before the first git command of a session, that the configured git executable is set
 * and runs.
 */
final class ExecutionRunner {
	private ExecutionRunner() {
	}

	/**
	 * Throws when no executable is configured or it does not report a git version.
	 */
	public static void run(@NotNull GitRunner runner, ParentWindow parent) throws BaseException {
		if (!runner.isAvailable()) {
			throw new BaseException("No Git executable has been configured. Please configure it in the preferences.");
		}
		final String version = runner.getVersion();
		if (version == null) {
			throw new BaseException("The Git executable '" + runner.getExecutable() + "' could not be run. Please check it in the preferences.");
		}
	}
}
