/*
 * Opens a session for the destination, runs an operation on the remote URL and then adds that URL
 * as the remote named origin. It returns a result that later runs onSuccess.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class VerifyOriginTask extends Command {

  /**
   * Holds the destination locator passed to PullExecutor.execute, not the remote itself.
   */
  final RootedFileLocator remote;
  final ParsedUrl remoteUrl;
  final Runnable onSuccess;
  final PullExecutorImpl owner;

  VerifyOriginTask(PullExecutorImpl owner, TaskContext context, RootedFileLocator remote,
      ParsedUrl remoteUrl, Runnable onSuccess) {
    super(context);

    this.owner = owner;
    this.remote = remote;
    this.remoteUrl = remoteUrl;
    this.onSuccess = onSuccess;
  }

  @Override
  protected TaskResult doExecute(@NotNull StatusSink jobContext, @NotNull JobOptions jobOptions,
      @NotNull ParentWindow parentWindow) throws BaseException {

    RepositorySession context = owner.sessionProvider.createProvider(remote);
    try {
      VerifyOriginCallbacks callbacks = new VerifyOriginCallbacks(this);
      // If this operation throws, origin is never added and no result is returned, so onSuccess
      // does not run; the session is closed either way.
      context.createOperationRunner().runOperation(new UrlLabel(remoteUrl), callbacks,
          new BooleanOptionAdapter(jobOptions));
      context.createCommandExecutor().addRemote("origin", remoteUrl, callbacks);
    } finally {
      context.close();
    }

    return new VerifyOriginResult(this);
  }
}
