/*
 * After each table model change, re-applies the commit table's selection to the log window with
 * restore true, but only while the table has a cursor item.
 */
package norterex;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class SelectionReloadListener implements TableModelListener {
  final LogWindow logWindow;

  SelectionReloadListener(LogWindow logWindow) {
    this.logWindow = logWindow;
  }

  @Override
  public void tableChanged(final TableModelEvent e) {
    if (this.logWindow.commitTable.getCursorItem() != null) {
      this.logWindow.setSelection(this.logWindow.commitTable.getSelectedItems(), true);
    }
  }
}
