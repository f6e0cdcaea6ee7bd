package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * Background command behind the log window's refresh: reloads the graph model from the
 * repository and restarts loading for the current branch selection. With includeReflog, commits
 * only the reflog still knows are loaded as well.
 */
final class ResetWorkTreeTask extends Command {
  private final HistoryController history;
  private final RepositorySessionFactory sessionProvider;
  private final boolean includeReflog;

  ResetWorkTreeTask(@NotNull HistoryController history, @NotNull RepositorySessionFactory sessionProvider, @NotNull OpenCallback callback) {
    this(history, sessionProvider, callback, false);
  }

  ResetWorkTreeTask(@NotNull HistoryController history, @NotNull RepositorySessionFactory sessionProvider, @NotNull OpenCallback callback, boolean includeReflog) {
    super(callback);
    this.history = history;
    this.sessionProvider = sessionProvider;
    this.includeReflog = includeReflog;
  }

  @Override
  protected TaskResult doExecute(@NotNull StatusSink jobContext, @NotNull JobOptions options, @NotNull ParentWindow parentWindow) throws BaseException {
    // Closed in the finally block, even when the reload fails.
    final RepositorySession repo = this.sessionProvider.createProvider(this.history.getLocation());
    try {
      this.history.reload(repo, Collections.<CommitId>emptyList(), true, this.includeReflog);
    } finally {
      repo.close();
    }
    return null;
  }
}
