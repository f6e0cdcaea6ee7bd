package norterex;

/**
 * Run state of a job: whether it has been cancelled, and whether it may be cancelled now.
 */
public interface JobOptions {
	boolean isCancelled();

	/**
	 * Whether the job may currently be cancelled by the user.
	 */
	boolean isEnabled();

	void setEnabled(boolean enabled);
}
