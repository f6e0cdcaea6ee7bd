/*
 * Runnable that, when run, gives a list of items fixed at construction to the owning
 * ManageRemotesDialog's table as its rows.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class RefreshRunnable implements Runnable {
  @NotNull final ManageRemotesDialog owner;
  @NotNull final List items;

  RefreshRunnable(ManageRemotesDialog owner, List items) {
    this.owner = owner;
    this.items = items;
  }

  public void run() {
    owner.table.setRows(items);
  }
}
