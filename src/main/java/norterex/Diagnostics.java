package norterex;

/**
 * Marks code paths that are not expected to be reached; each mark is logged with its stack at
 * debug level.
 */
final class Diagnostics {
	private static final AppLogger LOG = LoggerFactory.getLogger("norterex.diagnostics");

	private Diagnostics() {
	}

	public static void mark() {
		if (LOG.isDebugEnabled()) {
			LOG.debug("Unexpected call", new Throwable());
		}
	}
}
