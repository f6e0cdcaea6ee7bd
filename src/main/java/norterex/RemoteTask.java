/*
 * Base for remotes-dialog tasks: doExecute opens a session for the dialog's repository, runs the
 * subclass's execute, closes the session even on failure, then reports progress and reloads the
 * dialog's remotes. Subclasses pass createCallback to their commands so output reaches
 * RemoteTaskCallback.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

abstract class RemoteTask extends Command {

  final @NotNull ManageRemotesDialog owner;

  protected RemoteTask(ManageRemotesDialog owner, @NotNull OpenCallback feedback) {
    super(feedback);
    this.owner = owner;
  }

  @Override
  protected final JobResult doExecute(@NotNull StatusSink location,
                                 @NotNull JobOptions options,
                                 @NotNull ParentWindow parent) throws BaseException {
    RepositorySession context = owner.providerFactory.createProvider(owner.repo);
    try {
      execute(context, location, options);
    }
    finally {
      context.close();
    }

    // Only reached when execute did not throw, so a failed operation skips the reload.
    location.setProgress(0.95);
    location.setStatus("Refreshing");
    owner.reloadRemotes();
    return null;
  }

  protected final CommandOutputListener createCallback() {
    return new RemoteTaskCallback(this);
  }

  protected abstract void execute(@NotNull RepositorySession context, @NotNull StatusSink location, @NotNull JobOptions options)
      throws BaseException;
}
