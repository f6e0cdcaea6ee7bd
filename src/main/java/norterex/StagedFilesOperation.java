/*
 * Base for commands that act on the staged changes of one repository. run opens a session for the
 * root, feeds every index entry to the collector and closes the session even on failure. It
 * returns a StagedFilesResult whose apply later builds the ChangeSet and hands it to the
 * subclass's apply inside a batch on the lock.
 */
package norterex;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public abstract class StagedFilesOperation implements CommandRunner
{
	/**
	 * Created once and never cleared, so each call to run adds to the entries of earlier calls.
	 */
	final IndexChangeCollector collector;

	private final RootedFileLocator root;

	final Batchable repositoryLock;

	protected abstract void apply(ChangeSet changeSet);

	protected StagedFilesOperation(@NotNull RootedFileLocator repo, @NotNull Batchable lock)
	{
		collector = new IndexChangeCollector();
		root = repo;
		repositoryLock = lock;
	}

	public final TaskResult run(@NotNull RepositorySessionFactory providerFactory, @NotNull StatusSink job,
		@NotNull JobOptions options, @NotNull ParentWindow parent) throws BaseException
	{
		RepositorySession context = providerFactory.createProvider(root);

		try
		{
			collectStagedFiles(context, job, options);
			return new StagedFilesResult(this);
		}
		finally
		{
			context.close();
		}
	}

	protected void collectStagedFiles(@NotNull RepositorySession context, @NotNull StatusSink job,
			@NotNull JobOptions options) throws BaseException
	{
		job.setMessage(CommonTexts.getProgressText("Collecting staged files"));
		StatusReader reader = StatusReader.open(context.createSession(new ReadOnlyFlag(options)));

		for (Iterator i = reader.getStatuses().iterator(); i.hasNext();)
		{
			IndexEntry repoEntry = (IndexEntry)i.next();
			collector.addEntry(repoEntry, root);
		}

		// Progress is set to complete only after all entries are added.
		job.setProgress(1.0);
	}
}
