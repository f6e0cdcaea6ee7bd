/*
 * Runs SVN operations on a Git repository through a RepositoryFacade. Each public operation builds
 * a session with createSession, which first requires Git 1.7.2 or later, creates a facade over the
 * working directory with the stored security callbacks, then configures and executes one task,
 * handling cleanup and errors as described in fetch. setSvnUrl and refresh share doImport, and add
 * delegates to doAdd.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SvnIntegration
extends AbstractRepositoryCommand
implements SvnOperations
{
	/**
	 * Each flag is read once when the class loads and defaults to true; any value other than
	 * exactly "true", such as "TRUE" or "yes", turns it off, and later property changes have no
	 * effect.
	 */
	public static final boolean processExternals;
	public static final boolean processIgnores;
	public static final boolean processEols;
	public static final boolean processTags;
	static
	{
		processExternals = "true".equals(System.getProperty("norterex.svn.process-externals", "true"));
		processIgnores = "true".equals(System.getProperty("norterex.svn.process-ignores", "true"));
		processEols = "true".equals(System.getProperty("norterex.svn.process-eols", "true"));
		processTags = "true".equals(System.getProperty("norterex.svn.process-tags", "true"));
	}

	@NotNull
	public static MergeCallbacks createSession(RepositorySession context, CommandOutputListener listener)
	throws LoadException
	{
		final String version = context.getStore().getVersion();
		// A null version is rejected like an old one, e.g. "1.7.1" fails while "1.7.2" passes.
		if ((version == null) || GitRunner.isVersionLessThan(version, "1.7.2"))
		{
			throw new LoadException("The SVN integration requires at least Git version 1.7.2");
		}

		return new FileRepositoryOps(context, context.getConfig(), listener, new SvnUrlResolver(context.getStatus()));
	}

	/**
	 * Disables checkout and updates on the SVN task; shared by fetch and SvnCheckoutCommand.
	 */
	public static RemoteSyncTask configureOptions(RepositoryFacade facade)
	{
		RemoteSyncTask checkout = facade.createCheckout(VcsType.SVN);
		checkout.setCheckoutEnabled(false);
		checkout.setAllowUpdates(false);
		return checkout;
	}


	private final RepositorySession context;
	private final SecurityCallbacks svnSettings;

	public SvnIntegration(@NotNull RepositorySession context, SecurityCallbacks svnSettings)
	{
		super(context.getStore(), context.getDirectory(), context.getRepository());
		this.context = context;
		this.svnSettings = svnSettings;
	}

	public void fetch(VcsType vcsType, @NotNull CommandOutputListener listener, Sink handler, Reporter reporter)
	throws BaseException
	{
		// The reporter is activated before the session is built, so it is active even when the Git
		// version check fails.
		reporter.setActive(true);

		try
		{
			MergeCallbacks session = createSession(this.context, listener);
			RepositoryFacade facade = RepositoryFacade.create(this.context.getDirectory(), this.svnSettings, session);
			try
			{
				// cleanUp runs even on failure or cancel. Cancellation leaves as
				// OperationCancelledException, and other application errors leave as LoadException.
				configureOptions(facade).execute(new CancellableLogListener(handler, reporter));
			}
			finally
			{
				facade.cleanUp();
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

	public void push(VcsType vcsType, List heads, boolean withLocalName, boolean createBranch, @NotNull CommandOutputListener listener, Sink handler, Reporter reporter)
	throws BaseException
	{
		reporter.setActive(true);

		try
		{
			MergeCallbacks session = createSession(this.context, listener);
			RepositoryFacade facade = RepositoryFacade.create(this.context.getDirectory(), this.svnSettings, session);
			try
			{
				SvnPushTask push = facade.createPush();
				GitSvnRepository repositoryModel = facade.getRepository();
				// Three modes: null heads scans remote refs and ChangeCollector queues each one
				// that has a remote branch; a single HEAD pushes HEAD's tracked branch without
				// forcing; any other list forces the push and names each head explicitly.
				if (heads == null)
				{
					RemoteRefScanner scanner = new RemoteRefScanner(repositoryModel);
					scanner.setRemote(vcsType);
					scanner.setCallback(new ChangeCollector(this, repositoryModel, push));
					scanner.execute(TaskProgressMonitor.NO_OP);
				}
				else if ((heads.size() == 1) && heads.contains(CommitRef.HEAD))
				{
					push.addTrackedBranch(CommitRef.toNativeRef((CommitRef)heads.get(0)));
				}
				else
				{
					// createBranch and withLocalName apply only in this explicit-list mode.
					push.setForced(true);
					push.setCreateBranch(createBranch);
					for (CommitRef head : ((List<CommitRef>)heads))
					{
						// A list that mixes HEAD with other heads fails this assertion, and every
						// head must map to a native ref name.
						Assert.check(!CommitRef.HEAD.equals(head));
						@Nullable RefName refName = CommitRef.toNativeRef(head);
						refName = (RefName)Assert.notNull(refName);
						if (withLocalName)
						{
							// withLocalName passes the ref's short name as the target; otherwise
							// addTrackedBranch is used, as in the HEAD case.
							push.addBranchAt(refName, refName.getShortName());
						}
						else
						{
							push.addTrackedBranch(refName);
						}
					}
				}
				push.execute(new CancellableLogListener(handler, reporter));
			}
			finally
			{
				facade.cleanUp();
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

	public void setSvnUrl(@NotNull RepoPath path, SvnUrl url)
	throws BaseException
	{
		doImport(path, url);
	}

	public void refresh(CommandOutputListener listener)
	throws BaseException
	{
		// doImport always sends its output to CommandOutputListener.NONE, so the listener given
		// here is not consulted.
		doImport(null, null);
	}

	public void add(@NotNull RepoPath path, boolean first, boolean second, CommandOutputListener listener, Sink handler, Reporter reporter)
	throws BaseException
	{
		doAdd(path, first, second, listener, handler, reporter);
	}

	public void reconfigure(@NotNull RepoPath path, CommandOutputListener listener)
	throws BaseException
	{
		try
		{
			MergeCallbacks session = createSession(this.context, listener);
			RepositoryFacade facade = RepositoryFacade.create(this.context.getDirectory(), this.svnSettings, session);
			try
			{
				SvnSubmoduleCreate task = facade.createStatus();
				// The leading character of the path is dropped, e.g. "/ext/lib" becomes "ext/lib";
				// unlike doImport, a path is always set.
				task.setPath(path.getPath().substring(1));
				task.execute(new CancellableLogListener(Sink.DEFAULT, Reporter.NONE));
			}
			finally
			{
				facade.cleanUp();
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

	private void doImport(RepoPath path, SvnUrl url)
	throws BaseException
	{
		try
		{
			MergeCallbacks session = createSession(this.context, CommandOutputListener.NONE);
			RepositoryFacade facade = RepositoryFacade.create(this.context.getDirectory(), this.svnSettings, session);
			try
			{
				// BranchUrlMapper rewrites git-svn layout URLs to their root: ".../repo/trunk" and
				// ".../repo/branches/x" both become ".../repo" with the plain svn layout, and
				// other URLs pass through unchanged.
				SvnSubmoduleInit task = facade.createRebase(new RepoOptions(processExternals, processIgnores, processEols, processTags), new BranchUrlMapper());
				// With a null path neither the task path nor a URL override is set; a URL is only
				// applied together with a path.
				if (path != null)
				{
					String relativePath = path.getPath().substring(1);
					task.setPath(relativePath);
					if (url != null)
					{
						task.addUrlOverride(relativePath, url);
					}
				}

				task.execute(new CancellableLogListener(Sink.DEFAULT, Reporter.NONE));
			}
			finally
			{
				facade.cleanUp();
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

	private void doAdd(RepoPath path, boolean first, boolean second, CommandOutputListener listener, Sink handler, Reporter reporter)
	throws BaseException
	{
		reporter.setActive(true);

		try
		{
			MergeCallbacks session = createSession(this.context, listener);
			RepositoryFacade facade = RepositoryFacade.create(this.context.getDirectory(), this.svnSettings, session);
			try
			{
				// The same URL mapping as doImport is passed here; first and second are handed to
				// the task unchanged.
				SvnSubmoduleUpdateTask task = facade.createCommit(new BranchUrlMapper(), first, second);
				// A null path leaves the submodule path unset.
				if (path != null)
				{
					task.setSubmodulePath(path.getPath().substring(1));
				}
				task.execute(new CancellableLogListener(handler, reporter));
			}
			finally
			{
				facade.cleanUp();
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
