/*
 * Listens to the history cache and, on each change, queues a BranchSelectionNotifier through
 * EdtGuard.runLater, so the model's listeners are told later rather than inside this callback.
 */
package norterex;

class BranchSelectionGraphListener implements ValueListener {
  final BranchSelectionModel owner;

  BranchSelectionGraphListener(final BranchSelectionModel owner) {
    this.owner = owner;
  }

  public void onChange(final RepoGraphModel value) {
    EdtGuard.runLater(new BranchSelectionNotifier(this));
  }

  public void accept(final Object value) {
    onChange((RepoGraphModel) value);
  }
}
