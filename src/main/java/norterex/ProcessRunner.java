package norterex;

import java.util.List;

/**
 * Stash commands of one repository.
 */
public interface ProcessRunner {
	/**
	 * The stash commits, newest first.
	 */
	List getStashes() throws CommandException;

	void save(boolean keepStaged, String description, StatusListener2 listener) throws BaseException;

	/**
	 * Applies the stash; discardAfterApply drops it afterwards (pop).
	 */
	void applyStash(CommitId stashId, boolean preserveStaged, boolean discardAfterApply, StatusListener2 listener) throws BaseException;

	void dropStash(CommitId stashId, StatusListener2 listener) throws BaseException;
}
