/*
 * Scan listener that picks which selected paths must be staged before a commit. Each reported path
 * is taken off the shared pending set on first sight, so later reports of it are ignored. File
 * entries with an unsettled working tree state and submodule entries modified in the working tree
 * are appended to the shared staging list.
 */
package norterex;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class FileSelectionCollector implements StatusScanListener
{
	private final Set pendingFiles;

	private final List stagedFiles;

	public FileSelectionCollector(Set allFiles, List stageFiles)
	{
		this.pendingFiles = allFiles;
		this.stagedFiles = stageFiles;
	}

	@Override
	public void onStatus(@NotNull FileStatusEntry repoStatus)
	{
		RepoPath repoPath = repoStatus.getPath();

		if (!pendingFiles.remove(repoPath))
		{
			return;
		}

		FileStatusInfo index = repoStatus.getIndexStatus();
		IndexStatus indexStatus = index != null ? index.getType() : null;
		WorkingTreeState workingTreeStatus = repoStatus.getWorkingTreeStatus().getType();

		// An index removal whose file is now untracked is left unstaged.
		if (indexStatus == IndexStatus.REMOVED && workingTreeStatus == WorkingTreeState.UNTRACKED)
		{
			return;
		}

		if (!WorkingTreeState.isSettled(workingTreeStatus))
		{
			stagedFiles.add(repoPath);
		}
	}

	@Override
	public void onEntry(@NotNull ChangeEntry entry, @NotNull ScanDepth type)
	{
		RepoPath repoPath = entry.getPath();

		if (!pendingFiles.remove(repoPath))
		{
			return;
		}

		StatusType status = entry.getType();

		// Only submodules modified in the working tree, with or without index changes, are staged.
		if (status != StatusType.SUBMODULE_MODIFIED_WT && status != StatusType.SUBMODULE_MODIFIED_WT_INDEX)
		{
			return;
		}

		stagedFiles.add(repoPath);
	}

	/**
	 * The scan is never interrupted or cancelled.
	 */
	@Override
	public boolean isCancelled()
	{
		return false;
	}

	@Override
	public boolean isInterrupted()
	{
		return false;
	}
}
