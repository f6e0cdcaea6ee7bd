/*
 * Supplies one shared job-options instance that never reports cancellation and only stores whether
 * cancelling is enabled.
 */
package norterex;

/**
 * Options of a job that nobody cancels.
 */
public final class JobOptionDefaults implements JobOptions {

	public static final JobOptions DEFAULT = new JobOptionDefaults();

	/**
	 * Volatile, so a change made on one thread is seen by a job reading it on another.
	 */
	private volatile boolean enabled = true;

	private JobOptionDefaults() {
	}

	public boolean isCancelled() {
		return false;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
