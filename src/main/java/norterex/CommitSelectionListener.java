/*
 * Bridges commit-table selection events to the log window. Each event re-reads the selected items
 * and passes them with restore false, so an unchanged selection is skipped there.
 */
package norterex;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class CommitSelectionListener implements ListSelectionListener {
  final LogWindow logWindow;

  CommitSelectionListener(LogWindow logWindow) {
    this.logWindow = logWindow;
  }

  @Override
  public void valueChanged(final ListSelectionEvent e) {
    this.logWindow.setSelection(this.logWindow.commitTable.getSelectedItems(), false);
  }
}
