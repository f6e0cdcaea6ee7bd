/*
 * Sorts index entries of one repository into the two lists of a ChangeSet. Entries that are not
 * present become file changes with an unchanged working tree; present ones become directory states
 * marked as removed or index-modified submodules. Entries whose status is not a real change are
 * dropped.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Collects status entries for a change set.
 *
 */
final class IndexChangeCollector
{
	private final List statusChanges;

	private final List indexChanges;

	public IndexChangeCollector()
	{
		statusChanges = new ArrayList();
		indexChanges = new ArrayList();
	}

	@NotNull
	public ChangeSet build()
	{
		return ChangeSet.of(statusChanges, indexChanges);
	}

	public void addEntry(IndexEntry entry, RootedFileLocator repo)
	{
		RepoEntry target = new RepoEntry(repo, entry.getPath());
		IndexStatus status = entry.getIndexStatus().getType();

		if (!IndexStatus.isRealChange(status))
		{
			return;
		}

		if (!entry.isPresent())
		{
			statusChanges.add(new FileChange(target, status, WorkingTreeState.UNCHANGED));
			return;
		}

		StatusType svnStatus;
		if (status == IndexStatus.REMOVED)
		{
			svnStatus = StatusType.SUBMODULE_REMOVED;
		}
		else
		{
			svnStatus = StatusType.SUBMODULE_MODIFIED_INDEX;
		}

		indexChanges.add(new DirectoryState(target, svnStatus));
	}
}
