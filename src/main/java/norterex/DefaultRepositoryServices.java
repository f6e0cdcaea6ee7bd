/*
 * Creates the repository services for a session, most of them as one fixed implementation per
 * method. Three methods build two implementations and wrap them in a fallback object; the
 * AvailabilityCheck decides which of the two goes first. The two Subversion methods instead pick
 * one implementation by the gitSvnEnabled flag. createTask and createOperationRunner take a runner
 * and a working directory instead of a session.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Factory for the components of this package.
 */
@SuppressWarnings({"OverlyComplexClass", "CyclicClassDependency", "ClassWithTooManyMethods"})
public final class DefaultRepositoryServices implements RepositoryServices {
	// Asked on every creation call rather than once, so different calls can order their
	// implementations differently.
	private final AvailabilityCheck condition;

	/**
	 * Creates a new factory.
	 *
	 * @param condition   the condition that decides which of two implementations is used first
	 */
	public DefaultRepositoryServices(@NotNull AvailabilityCheck condition) {
		this.condition = condition;
	}

	/**
	 * @impl
	 */
	public RepositoryApi createRepositoryApi(@NotNull RepositorySession ctx) {
		BranchClient client = new BranchClient(ctx);
		BranchTagCommands commands = new BranchTagCommands(ctx);

		// When the check passes, the command-based implementation is primary and the client is the
		// fallback; otherwise the roles swap.
		RepositoryApi main = condition.isAvailable() ? commands : client;
		RepositoryApi fallback = condition.isAvailable() ? client : commands;

		return new FallbackGitSource(main, fallback);
	}

	/**
	 * @impl
	 */
	public FileContentSource createFileContentSource(@NotNull RepositorySession ctx) {
		return new FileContentReader(ctx);
	}

	/**
	 * @impl
	 */
	public RemoteClient createRemoteClient(@NotNull RepositorySession ctx) {
		// CommitCommands gets the repository, store and working directory separately rather than
		// the context itself.
		return new CommitCommands(ctx.getRepository(), ctx.getStore(), ctx.getWorkDir());
	}

	/**
	 * @impl
	 */
	public ActionHandler createActionHandler(@NotNull RepositorySession ctx) {
		return new GarbageCollectCommands(ctx);
	}

	/**
	 * @impl
	 */
	public Task createTask(GitRunner runner, File cwd) {
		return new InitCommand(runner, cwd);
	}

	/**
	 * @impl
	 */
	public GitOperations createGitOperations(@NotNull RepositorySession ctx) {
		return new GitCommands(ctx);
	}

	/**
	 * @impl
	 */
	public RepositoryHandler createRepositoryHandler(@NotNull GitRepository repository) {
		return new GitLogService(repository);
	}

	/**
	 * @impl
	 */
	public CommandExecutor createCommandExecutor(@NotNull RepositorySession ctx) {
		return new RemoteCommands(ctx);
	}

	/**
	 * @impl
	 */
	public OperationRunner createOperationRunner(GitRunner runner, File cwd) {
		return new RemoteGitCommands(runner, cwd);
	}

	/**
	 * @impl
	 */
	public ReportingCommand createAction(@NotNull RepositorySession ctx) {
		return new UndoCommitCommands(ctx);
	}

	/**
	 * @impl
	 */
	public ProcessRunner createProcessRunner(@NotNull RepositorySession ctx) {
		StashList list = new StashList(ctx);
		StashCommands commands = new StashCommands(ctx);

		// Same ordering rule as for the repository API: commands first when available, the stash
		// list otherwise.
		ProcessRunner main = condition.isAvailable() ? commands : list;
		ProcessRunner fallback = condition.isAvailable() ? list : commands;

		return new FallbackProvider(main, fallback);
	}

	/**
	 * @impl
	 */
	public GraphLoadListener createGraphLoadListener(@NotNull RepositorySession ctx) {
		return new RebaseCommands(ctx);
	}

	/**
	 * @impl
	 */
	public SvnOperations createSvnOperations(@NotNull CredentialsProvider provider, @NotNull SecurityCallbacks callbacks,
	                                @NotNull RepositorySession ctx) {
		// Only one of the two callback arguments is used per call: the credentials provider when
		// the flag is set, the security callbacks otherwise.
		if (gitSvnEnabled) {
			return new SvnCommands(provider, ctx);
		}
		else {
			return new SvnIntegration(ctx, callbacks);
		}
	}

	/**
	 * @impl
	 */
	public SvnCloner createMergeAction(@NotNull CredentialsProvider provider, @NotNull ItemFactory factory, GitContext config) {
		// The item factory is used only when the flag is off; the credentials provider only when
		// it is on.
		if (gitSvnEnabled) {
			return new SvnCloneCommand(provider, config);
		}
		else {
			return new SvnCheckoutCommand(factory, config);
		}
	}

	/**
	 * @impl
	 */
	public GitProcessRunner createGitProcessRunner(@NotNull RepositorySession ctx) {
		JGitSubmoduleCommands cfgWriter = new JGitSubmoduleCommands(ctx);
		SubmoduleCommands commands = new SubmoduleCommands(ctx);

		// The command implementation leads when the check passes; otherwise the
		// configuration-writing implementation leads.
		GitProcessRunner main = condition.isAvailable() ? commands : cfgWriter;
		GitProcessRunner fallback = condition.isAvailable() ? cfgWriter : commands;

		return new FallbackRunner(main, fallback);
	}
}
