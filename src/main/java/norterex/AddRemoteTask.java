/*
 * Task for AddRemoteAction that first runs an operation against the parsed URL and then, unless
 * the job was cancelled, adds it as a remote. Progress is set to half done between the two steps.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class AddRemoteTask extends RemoteTask {
  @NotNull final AddRemoteAction action;
  @NotNull final ParsedUrl remote;

  AddRemoteTask(AddRemoteAction action,
                OpenCallback callback,
                ParsedUrl remote) {
    super(action.owner, callback);
    this.action = action;
    this.remote = remote;
  }

  @Override
  protected void execute(RepositorySession access, StatusSink context,
                         JobOptions options) throws BaseException {
    context.setStatus("Verifying '" + remote.display() + "'");
    access.createOperationRunner().runOperation(new UrlLabel(remote), createCallback(), new BooleanOptionAdapter(options));
    // A cancelled check stops here, so no remote is added.
    if (options.isCancelled()) return;
    context.setProgress(0.5);
    context.setStatus("Setting remote repository");
    CommandExecutor remotes = access.createCommandExecutor();
    // The name is read from the action when the task runs, which is the value stored after the
    // dialog closed.
    remotes.addRemote(action.name, remote, createCallback());
  }
}
