package norterex;

import javax.swing.JFrame;

/**
 * Job contexts for jobs that run without a window.
 */
public final class JobContexts {

	private static final AppLogger LOG = LoggerFactory.getLogger("q.job");

	private JobContexts() {
	}

	/**
	 * A context that logs the job's messages at debug level and shows nothing.
	 */
	public static StatusSink createDefault() {
		return new StatusSink() {
			public void setMessage(String text) {
				LOG.debug(text);
			}

			public void setProgress(double fraction) {
			}

			public void install(JFrame frame) {
			}
		};
	}
}
