/*
 * The result of a successful SVN detection; applying it passes the detected repository info to the
 * task's listener through onRemoteChosen.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class RemoteConnectedResult implements TaskResult {

  final SvnRepoInfo remote;
  final ConnectionCheckTask task;

  RemoteConnectedResult(ConnectionCheckTask task, SvnRepoInfo remote) {
    this.task = task;
    this.remote = remote;
  }

  public void apply(@NotNull ParentWindow parent) {
    task.listener.onRemoteChosen(remote);
  }

}
