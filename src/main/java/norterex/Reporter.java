package norterex;

/**
 * The activity flag of a running operation together with its cancel request; also the log that
 * operations write what they do to.
 */
public interface Reporter extends ActivityToggle {
	AppLogger LOG = LoggerFactory.getLogger("norterex.operation");

	/**
	 * Never active and never cancelled.
	 */
	Reporter NONE = new Reporter() {
		public boolean isActive() {
			return false;
		}

		public void setActive(boolean active) {
		}

		public boolean isCancelled() {
			return false;
		}
	};

	boolean isCancelled();

	/**
	 * Logs which operation starts, at info level.
	 */
	static void log(String message) {
		LOG.info(message);
	}

	static void debug(String message) {
		LOG.debug(message);
	}
}
