package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What the branch and tag browsers of a window share: the history view options, the factory for
 * repository sessions, the executor their background work runs on, and the task context.
 */
public final class RefBrowserContext {
	private final TableSettings historyOptions;
	private final RepositorySessionFactory sessionProvider;
	private final TaskExecutor executor;
	private final TaskContext settings;

	public RefBrowserContext(@NotNull TableSettings historyOptions, @NotNull RepositorySessionFactory sessionProvider,
	                         @NotNull TaskExecutor executor, @NotNull TaskContext settings) {
		this.historyOptions = historyOptions;
		this.sessionProvider = sessionProvider;
		this.executor = executor;
		this.settings = settings;
	}

	@NotNull
	public TableSettings getHistoryOptions() {
		return this.historyOptions;
	}

	@NotNull
	public RepositorySessionFactory getSessionProvider() {
		return this.sessionProvider;
	}

	@NotNull
	public TaskExecutor getExecutor() {
		return this.executor;
	}

	@NotNull
	public TaskContext getSettings() {
		return this.settings;
	}
}
