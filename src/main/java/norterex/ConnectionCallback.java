/*
 * An output listener for the connection check that drops informational messages and logs warnings
 * at debug level under the task's logger.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class ConnectionCallback implements CommandOutputListener {
  final ConnectionCheckTask task;

  ConnectionCallback(ConnectionCheckTask task) {
    this.task = task;
  }

  public void onInfo(@NotNull String message) {
  }

  public void onWarning(@NotNull String message) {
    ConnectionCheckTask.log.debug("error: " + message);
  }
}
