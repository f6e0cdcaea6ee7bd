package norterex;

import java.util.EnumSet;
import java.util.List;

public interface RepositoryHandler
{
	boolean accepts(RepoPath path, CommitId commitId);

	void createRepositories(RepoPath path, List paths, List otherPaths, EnumSet options, String name, String message, String extra, boolean flag, boolean otherFlag, CommitFilter filter, EntryUpdater updater);

	void merge(CommitFilter source, CommitFilter target);

	/**
	 * Only copyBetween may fail with a checked BaseException.
	 */
	void copyBetween(Titled source, Titled target, CommitFilter sourceFilter, CommitFilter targetFilter) throws BaseException;
}
