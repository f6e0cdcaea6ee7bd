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

	void save(boolean keepStaged, String description, CommandOutputListener listener) throws BaseException;

	/**
	 * Applies the stash; discardAfterApply drops it afterwards (pop).
	 */
	void applyStash(CommitId stashId, boolean preserveStaged, boolean discardAfterApply, CommandOutputListener listener) throws BaseException;

	void dropStash(CommitId stashId, CommandOutputListener listener) throws BaseException;
}
