/*
 * Deletes one remote by name through the session's command executor; opening and closing the
 * session, and reloading the remote list afterwards, are done by RemoteTask.doExecute.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class DeleteRemoteTask extends RemoteTask {

  @NotNull final DeleteRemoteAction action;

  @NotNull final String remoteName;

  DeleteRemoteTask(DeleteRemoteAction action, OpenCallback feedback, String name) {
    super(action.owner, feedback);

    this.action = action;
    this.remoteName = name;
  }

  @Override
  protected void execute(RepositorySession context, StatusSink location, JobOptions options)
      throws BaseException {
    location.setStatus("Deleting remote repository");
    context.createCommandExecutor().delete(remoteName, createCallback());
  }
}
