/*
 * Interface for branch, tag, remote and head operations on a repository; the write operations take
 * an output listener and may throw BaseException, while the reads and reset throw
 * CommandException.
 */
package norterex;

import java.util.List;

/**
 * Operations of a version control repository.
 *
 */
public interface RepositoryApi
{
	CommitRef getHead() throws CommandException;

	LocalBranch getLocalBranch(String name) throws CommandException;

	List getRemoteBranches() throws CommandException;

	List getRemotes() throws CommandException;

	/**
	 * tracking is a boxed Boolean, so callers may pass null as well as true or false.
	 */
	void createBranch(String name, Titled startPoint, boolean checkout, Boolean tracking, CommandOutputListener s)
		throws BaseException;

	void setBranchEnabled(String name, boolean enabled, CommandOutputListener s)
		throws BaseException;

	void renameBranch(String oldName, String newName, CommandOutputListener s)
		throws BaseException;

	void addTag(String name, Titled startPoint, boolean checkout, String targetUrl, CommandOutputListener s)
		throws BaseException;

	void deleteBranch(String name, CommandOutputListener s)
		throws BaseException;

	void setTrackingBranch(CommitRef source, CommitRef target, CommandOutputListener s)
		throws BaseException;

	void reset(CommitRef branch, CommandOutputListener s) throws CommandException;
}
