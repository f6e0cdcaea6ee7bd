package norterex;

import java.util.List;

/**
 * Stages and commits the files of one repository.
 */
public interface RemoteClient {
	/**
	 * Adds the existing paths to the index; missing ones are removed when removeMissing is set.
	 * force also adds ignored files.
	 */
	void stage(List paths, boolean force, boolean removeMissing, CommandOutputListener listener, Sink progress) throws BaseException;

	/**
	 * Commits only the given paths with the message.
	 */
	void commit(List paths, String message, boolean amend, CommandOutputListener listener, Sink progress) throws BaseException;

	/**
	 * Commits what is staged, or every tracked change with all. plain first drops MERGE_HEAD, so
	 * the commit does not conclude a merge.
	 */
	void commit(String message, boolean all, boolean amend, boolean plain, boolean allowEmpty, CommandOutputListener listener) throws BaseException;
}
