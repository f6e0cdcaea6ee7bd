/*
 * Contract for repository operations: checking whether a path and commit are accepted, creating
 * repositories, merging between commit filters and copying between titled sources. Every method
 * may throw BaseException.
 */
package norterex;

import java.util.EnumSet;
import java.util.List;

public interface RepositoryHandler
{
	boolean accepts(RepoPath path, CommitId commitId) throws BaseException;

	void createRepositories(RepoPath path, List paths, List otherPaths, EnumSet options, String name, String message, String extra, boolean flag, boolean otherFlag, CommitFilter filter, EntryUpdater updater) throws BaseException;

	void merge(CommitFilter source, CommitFilter target) throws BaseException;

	void copyBetween(Titled source, Titled target, CommitFilter sourceFilter, CommitFilter targetFilter) throws BaseException;
}
