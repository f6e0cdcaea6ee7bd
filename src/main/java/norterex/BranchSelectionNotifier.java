/*
 * Runnable queued by BranchSelectionGraphListener; when run, it fires the owning model's listeners
 * with the model as the value.
 */
package norterex;

class BranchSelectionNotifier implements Runnable {
  final BranchSelectionGraphListener listener;

  BranchSelectionNotifier(final BranchSelectionGraphListener owner) {
    this.listener = owner;
  }

  public void run() {
    listener.owner.listeners.fire(listener.owner);
  }
}
