/*
 * Runs a VerifyOriginTask for a destination and remote URL inside a progress dialog on the wrapped
 * task queue. The task opens its session through this object's session factory.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class PullExecutorImpl implements PullExecutor {

  /**
   * Package-private because VerifyOriginTask reads it through its owner to open a session.
   */
  final RepositorySessionFactory sessionProvider;
  private final TaskQueue taskRunner;

  public static PullExecutor create(@NotNull RepositorySessionFactory sessionProvider,
      @NotNull TaskExecutor taskExecutor) {
    return new PullExecutorImpl(sessionProvider, taskExecutor);
  }

  private PullExecutorImpl(RepositorySessionFactory sessionProvider,
      TaskExecutor taskExecutor) {
    this.sessionProvider = sessionProvider;
    this.taskRunner = Executors.create(taskExecutor);
  }

  public void execute(ParsedUrl remoteUrl, @NotNull RootedFileLocator destination,
      @NotNull Runnable onSuccess, @NotNull TaskContext context) {
    ProgressDialogRunner.run(new VerifyOriginTask(this, context, destination, remoteUrl, onSuccess),
        taskRunner, "Verifying and setting origin", true, context.getParentWindow());
  }
}
