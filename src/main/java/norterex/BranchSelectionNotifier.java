package norterex;

class BranchSelectionNotifier implements Runnable {
  final BranchSelectionListener2 listener;

  BranchSelectionNotifier(final BranchSelectionListener2 owner) {
    this.listener = owner;
  }

  /**
   * Listeners receive the model itself, not the graph that changed.
   */
  public void run() {
    listener.owner.listeners.fire(listener.owner);
  }
}
