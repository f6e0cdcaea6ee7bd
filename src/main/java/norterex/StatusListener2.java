package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the output of a running command line by line: onInfo for standard output, onWarning
 * for error output.
 */
public interface StatusListener2 {
	/**
	 * Drops every line.
	 */
	StatusListener2 NONE = new StatusListener2() {
		public void onInfo(@NotNull String line) {
		}

		public void onWarning(@NotNull String line) {
		}
	};

	void onInfo(@NotNull String line);

	void onWarning(@NotNull String line);
}
