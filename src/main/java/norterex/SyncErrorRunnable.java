/*
 * Runnable that shows a warning dialog with the sync title, the given headline and details, and
 * the sync operation's window as parent.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class SyncErrorRunnable implements Runnable {
  @NotNull final SyncOperation owner;
  @NotNull final String title;
  @NotNull final String message;

  SyncErrorRunnable(SyncOperation owner, String title, String message) {
    this.owner = owner;
    this.title = title;
    this.message = message;
  }

  public void run() {
    Dialogs.showWarning(SyncText.getTitle(),
            title,
            message,
            owner.monitor);
  }
}
