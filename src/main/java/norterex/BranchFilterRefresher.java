/*
 * Deferred handler for the trailing menu entry: runs the chooser, and rebuilds the menu list when
 * no branches were applied.
 */
package norterex;

class BranchFilterRefresher implements Runnable {
  final BranchFilterMenu owner;

  BranchFilterRefresher(BranchFilterMenu owner) {
    this.owner = owner;
  }

  public void run() {
    if (!owner.syncSelection()) {
      owner.onRootsChanged();
    }
  }
}
