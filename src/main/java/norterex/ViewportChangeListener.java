/*
 * Forwards every change of the commit list's viewport, such as a scroll or resize, to
 * HistoryController, which may start the next load.
 */
package norterex;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ViewportChangeListener implements ChangeListener {
  final HistoryController owner;

  ViewportChangeListener(HistoryController owner) {
    this.owner = owner;
  }

  public void stateChanged(ChangeEvent e) {
    this.owner.onViewportChanged();
  }
}
