/*
 * Gathers scan results into a ChangeSet: working tree entries are kept when their pair of index
 * and working tree status passes one filter, index entries when their entry type passes another.
 * Both lists only grow, and toChangeSet builds from everything added so far.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Collects status entries for a change set.
 *
 */
final class StatusChangeCollector
{
	private final List workingTreeChanges;

	private final List indexChanges;

	private final PairPredicate changeFilter;

	private final KindPredicate pathFilter;

	public StatusChangeCollector(@NotNull PairPredicate changeFilter, @NotNull KindPredicate pathFilter)
	{
		workingTreeChanges = new ArrayList();
		indexChanges = new ArrayList();
		this.changeFilter = changeFilter;
		this.pathFilter = pathFilter;
	}

	public void addIndexEntry(ChangeEntry entry, RootedFileLocator repo)
	{
		// Filters on the entry's type, not on its path.
		if (!pathFilter.accepts(entry.getType()))
		{
			return;
		}
		RepoEntry target = new RepoEntry(repo, entry.getPath());
		indexChanges.add(new DirectoryState(target, entry.getType()));
	}

	public void addWorkingTreeEntry(FileStatusEntry repoStatus, RootedFileLocator repoRoot)
	{
		FileStatusInfo index = repoStatus.getIndexStatus();
		WorkingTreeStatus workingTree = repoStatus.getWorkingTreeStatus();

		if (!changeFilter.matches(index, workingTree))
		{
			return;
		}

		RepoEntry target = new RepoEntry(repoRoot, repoStatus.getPath());
		// A missing index status becomes a null index type in the change.
		FileChange change = new FileChange(target, index == null ? null : index
			.getType(), workingTree.getType());

		workingTreeChanges.add(change);
	}

	public ChangeSet toChangeSet()
	{
		return ChangeSet.of(workingTreeChanges, indexChanges);
	}
}
