/*
 * Base for commands that act on working tree and index changes under one path. run opens a session
 * for the path's repository, scans to full depth with a RepoEventListener given this operation,
 * closes the session even on failure and returns a WorkingTreeResult. Calling apply on that result
 * builds the ChangeSet from the collector and passes it to the subclass.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class WorkingTreeOperation implements CommandRunner
{
	final RepoItem target;

	final StatusChangeCollector collector;

	/**
	 * May be null; WorkingTreeResult then applies without batching.
	 */
	final Batchable lock;

	protected abstract void apply(ChangeSet changeSet);

	public WorkingTreeOperation(@NotNull PairPredicate changeFilter, @NotNull KindPredicate pathFilter,
			@NotNull RepoItem repo, Batchable lock)
	{
		collector = new StatusChangeCollector(changeFilter, pathFilter);
		target = repo;
		this.lock = lock;
	}

	public final TaskResult run(@NotNull RepositorySessionFactory providerFactory, @NotNull StatusSink job,
		@NotNull JobOptions options, @NotNull ParentWindow dialogs)
	{
		RepositorySession context = providerFactory.createProvider(target.getRepo());

		try
		{
			collectChanges(context, job, options);
			return new WorkingTreeResult(this);
		}
		finally
		{
			context.close();
		}
	}

	/**
	 * Protected so subclasses can change it; the default only scans the file system.
	 */
	protected void collectChanges(@NotNull RepositorySession context, @NotNull StatusSink job,
			@NotNull JobOptions options)
	{
		scanFileSystem(context, job, options);
	}

	private void scanFileSystem(RepositorySession context, StatusSink job, JobOptions options)
	{
		job.setMessage(CommonTexts.getProgressText("Scanning file system for modified and staged files"));

		RootedFileLocator repoRoot = target.getRepo();
		StatusScanner scanner = StatusScanner.create(context.createSession(new ReadOnlyFlag(options)));

		scanner.scan(target.getPath(), ScanDepth.INFINITY, new RepoEventListener(this, repoRoot));
	}
}
