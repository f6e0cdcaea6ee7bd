/*
 * Rebuilds the log window's commits title after each commit-table model change, so the entry count
 * and loading marker stay current.
 */
package norterex;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class StatusUpdateListener implements TableModelListener {
  final LogWindow logWindow;

  StatusUpdateListener(LogWindow logWindow) {
    this.logWindow = logWindow;
  }

  @Override
  public void tableChanged(final TableModelEvent e) {
    this.logWindow.updateStatusLine();
  }
}
