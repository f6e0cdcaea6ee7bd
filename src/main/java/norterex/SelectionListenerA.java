/*
 * Rebuilds the selection model and notifies its listeners once a commit-list selection change
 * settles; events that are still adjusting, as during a drag, are ignored.
 */
package norterex;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListenerA implements ListSelectionListener {
  SelectionListenerA(SelectionModel model) {
    this.model = model;
  }

  public void valueChanged(ListSelectionEvent selectionEvent) {
    if (selectionEvent.getValueIsAdjusting())
      return;

    model.refresh();

    model.fireChanged();
  }

  final SelectionModel model;
}
