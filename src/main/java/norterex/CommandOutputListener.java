package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the output of a running command line by line: onInfo for standard output, onWarning
 * for error output.
 */
public interface CommandOutputListener {
	/**
	 * Drops every line.
	 */
	CommandOutputListener NONE = new CommandOutputListener() {
		public void onInfo(@NotNull String line) {
		}

		public void onWarning(@NotNull String line) {
		}
	};

	void onInfo(@NotNull String line);

	void onWarning(@NotNull String line);
}
