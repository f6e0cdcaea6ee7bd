/*
 * Command output listener for remote tasks: informational output is dropped, and warnings are
 * logged at info level with an 'error: ' prefix.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class RemoteTaskCallback implements CommandOutputListener {
  final RemoteTask task;

  RemoteTaskCallback(RemoteTask task) {
    this.task = task;
  }

  public void onInfo(@NotNull String message) {
  }

  public void onWarning(@NotNull String message) {
    Command.LOG.info("error: " + message);
  }
}
