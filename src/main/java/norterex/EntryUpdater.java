package norterex;

/**
 * Told about every commit a log walk visits, together with whether the walk's entry filter
 * matched it.
 */
public interface EntryUpdater {
	void update(CommitInfo commit, boolean matched) throws BaseException;
}
