package norterex;

/**
 * When a repository was last cleaned up (git gc).
 */
public interface CleanUpHistory {
	/**
	 * Milliseconds since the epoch, or 0 if never.
	 */
	long getLastCleanUp();

	void setLastCleanUp(long time);
}
