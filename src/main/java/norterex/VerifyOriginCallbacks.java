/*
 * Output listener for origin verification that drops info lines and logs each warning line at info
 * level with an "error: " prefix.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class VerifyOriginCallbacks
    implements CommandOutputListener {

  final VerifyOriginTask task;

  VerifyOriginCallbacks(VerifyOriginTask task) {
    this.task = task;
  }

  public void onInfo(@NotNull String line) {
  }

  public void onWarning(@NotNull String line) {
    Command.LOG.info("error: " + line);
  }
}
