/*
 * Clones an SVN URL into a new Git working directory: a session is opened on that directory, a
 * fetch task from the facade runs first, then the checkout task set up by
 * SvnIntegration.configureOptions runs, stopping at endRevision when one is given.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class SvnCheckoutCommand
extends ToolInvocation
implements SvnCloner
{
	private final ItemFactory contextFactory;
	private final GitContext repoConfig;

	public SvnCheckoutCommand(@NotNull ItemFactory contextFactory, @NotNull GitContext repoConfig)
	{
		super(repoConfig.getRunner(), null);
		this.contextFactory = contextFactory;
		this.repoConfig = repoConfig;
	}

	public void execute(@NotNull SvnUrl url, Long endRevision, @NotNull SvnLayout layout, File file, @NotNull CommandOutputListener listener, Sink handler, Reporter reporter)
	throws BaseException
	{
		reporter.setActive(true);

		try
		{
			RepositorySession context = this.contextFactory.create(new WorkingDirectory(file));
			try
			{
				MergeCallbacks session = SvnIntegration.createSession(context, listener);
				RepositoryFacade facade = RepositoryFacade.create(file, this.repoConfig.getSecurityCallbacks(), session);
				try
				{
					// This first task takes its processing flags from SvnIntegration's system
					// properties and reports to the default sink with no reporter, so only the
					// second task reports to the caller's handler.
					facade.createFetch(url, layout, VcsType.SVN, new RepoOptions(SvnIntegration.processExternals, SvnIntegration.processIgnores, SvnIntegration.processEols, SvnIntegration.processTags)).execute(new CancellableLogListener(Sink.DEFAULT, Reporter.NONE));
					RemoteSyncTask checkout = SvnIntegration.configureOptions(facade);
					if (endRevision != null)
					{
						checkout.setEndRevision(endRevision.longValue());
					}
					checkout.execute(new CancellableLogListener(handler, reporter));
				}
				finally
				{
					// The facade is cleaned up before the session is closed, on failure too.
					facade.cleanUp();
				}
			}
			finally
			{
				context.close();
			}
		}
		catch (CancelException e)
		{
			throw new OperationCancelledException(e);
		}
		catch (AppException e)
		{
			throw new LoadException(e);
		}
	}
}
