/*
 * Commits a group of selected paths: scans their parent directories to find which ones need
 * staging, stages those, commits the selected set, clears the message history and runs an optional
 * push. Selected paths that are switched SVN submodules are reconfigured first and replaced in the
 * commit by the repository root, which must carry no staged or unstaged changes. The paths
 * reported to the result writer include that root as well.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Commit the selected files according to the given options.
 *
 */
public final class CommitSelectedFiles extends TargetGroupingExecutor
{
	private final String message;

	private final CommitMessageHistory repositoryHandle;

	private final boolean amend;

	private final PushOperation postCommitAction;

	public CommitSelectedFiles(Collection l, String msg, CommitMessageHistory ctx, boolean amend, PushOperation postCommitAction)
	{
		super(l);
		message = msg;
		repositoryHandle = ctx;
		this.amend = amend;
		this.postCommitAction = postCommitAction;
	}

	@Override
	protected void executeGroup(List l, RepositorySession c, CommandOutputListener s, ResultWriter collector,
			StatusSink job, JobOptions opts) throws BaseException
	{
		logger.info("Commit " + l + " (amend=" + amend + ")");

		RemoteClient repo = c.createRemoteClient();

		List stageFiles = new ArrayList();

		StatusScanner scanner = StatusScanner.create(c.createSession(new ReadOnlyFlag(opts)));

		// Shared with FileSelectionCollector, which removes each path it sees, so this set holds
		// the paths not yet reached by any scan.
		Set allFiles = new HashSet(l);

		SubmoduleStates submodules = SubmoduleStates.load(c.getDirectory(), c.getModel());
		for (Iterator i = l.iterator(); i.hasNext();)
		{
			RepoPath target = (RepoPath)i.next();
			// Skips paths already reported by an earlier scan; e.g. for a/x and a/y, scanning a
			// for x reports both, so a is not scanned again for y.
			if (!allFiles.contains(target))
			{
				continue;
			}

			scanner.scan(target.getParent(), ScanDepth.IMMEDIATES, new FileSelectionCollector(allFiles, stageFiles));
		}

		Set writtenFiles = new HashSet(l);
		Set filesToCommit = new HashSet(l);

		// Runs before staging, so a refused submodule commit throws before anything is staged, and
		// reconfigured submodules leave the staging list first.
		reconfigureSubmodules(submodules, stageFiles, filesToCommit, writtenFiles, scanner, c, s);

		logger.info("Files to stage " + stageFiles);
		if (!stageFiles.isEmpty())
		{
			repo.stage(stageFiles, true, true, s, new ReporterAdapter(ProgressSplitter.split(job,
				0, 2)));
		}

		logger.info("Files to commit " + filesToCommit);
		// Progress bounds are 1 and 2 after a staging step, 0 and 1 when nothing was staged.
		repo.commit(RepoPathUtils.sortPaths(filesToCommit), message, amend, s,
			new ReporterAdapter(ProgressSplitter.split(job, stageFiles.isEmpty() ? 0 : 1,
				stageFiles.isEmpty() ? 1 : 2)));

		repositoryHandle.clearCurrent();

		if (postCommitAction != null)
		{
			postCommitAction.execute(c, s, job, opts);
		}

		// Runs only after the commit and the push return normally.
		collector.writeAll(writtenFiles, Depth.INFINITY);
	}

	/**
	 * The allFiles parameter receives the set of paths to commit, not the scanned set, and is
	 * changed in place along with stageFiles and writtenFiles.
	 */
	private static void reconfigureSubmodules(SubmoduleStates submodulesNode, List stageFiles, Set allFiles, Set writtenFiles,
			StatusScanner scanner, RepositorySession c, CommandOutputListener s) throws BaseException
	{
		SvnOperations svn = c.createSvnOperations(CredentialsProvider.DEFAULT);

		List subs = new ArrayList();

		for (Iterator i = new ArrayList(stageFiles).iterator(); i.hasNext();)
		{
			RepoPath target = (RepoPath)i.next();
			if (submodulesNode.isSwitched(target))
			{
				subs.add(target);
			}
		}

		if (subs.isEmpty())
		{
			return;
		}

		RepoPath repoPath = submodulesNode.getRepoRoot();
		FileStatusEntry repoStatus = ScanResult.scan(scanner, Collections.singleton(repoPath))
			.getFileStatus(repoPath);
		// A root whose status comes back null is not checked for existing changes.
		if (repoStatus != null)
		{
			FileStatusInfo index = repoStatus.getIndexStatus();
			// Any index state other than UNCHANGED counts as staged; a missing index status counts
			// as none.
			boolean hasStagedFiles = index != null && index.getType() != IndexStatus.UNCHANGED;
			boolean hasUnstagedFiles = !WorkingTreeState.isSettled(repoStatus.getWorkingTreeStatus()
				.getType());

			if (hasStagedFiles || hasUnstagedFiles)
			{
				throw new BaseException(
					"SVN submodules can't be committed if '" + repoPath.toDisplayString()
						+ "' is already modified (changes might be overwritten).");
			}
		}

		logger.info("Reconfiguring SVN submodule " + subs);

		// the repository root is committed in place of each reconfigured submodule
		for (Iterator i = subs.iterator(); i.hasNext();)
		{
			RepoPath target = (RepoPath)i.next();
			svn.reconfigure(target, s);
			stageFiles.remove(target);
			// The root is written once even for several submodules, since writtenFiles is a set.
			writtenFiles.add(repoPath);

			allFiles.remove(target);
			allFiles.add(repoPath);
		}
	}
}
