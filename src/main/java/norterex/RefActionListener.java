/*
 * Handles the table's default action by passing the single selected node to a
 * RefSelectionListener.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefActionListener implements ActionListener {
    final SortableTable tree;
    final RefSelectionListener callback;
    final RefTreeView owner;

  RefActionListener(RefTreeView refTreeView, SortableTable tree, RefSelectionListener callback) {
    this.owner = refTreeView;
    this.tree = tree;
    this.callback = callback;
  }

  public void actionPerformed(ActionEvent event) {
    ChangeNode ref = (ChangeNode) TableSelections.getSingleSelectedItem(tree);
    // Nothing happens when the table yields no single selected item.
    if (ref == null) {
      return;
    }
    callback.onSelect(ref);
  }
}
