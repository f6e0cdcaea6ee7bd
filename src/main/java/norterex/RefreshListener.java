/*
 * On any focus change in the tracked group, rebuilds the selection model and then notifies its
 * listeners.
 */
package norterex;

class RefreshListener implements FocusGroupListener {
  RefreshListener(SelectionModel model) {
    this.model = model;
  }

  public void onFocusChanged(FocusGroup group) {
    this.model.refresh();
    this.model.fireChanged();
  }

  final SelectionModel model;
}
