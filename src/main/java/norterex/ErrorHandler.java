package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the descriptions of performed actions and other messages worth recording.
 */
public interface ErrorHandler {
	/**
	 * Logs each message at debug level.
	 */
	ErrorHandler DEFAULT = new ErrorHandler() {
		public void handle(@NotNull AppLogger logger, String message) {
			logger.debug(message);
		}
	};

	void handle(@NotNull AppLogger logger, String message);
}
