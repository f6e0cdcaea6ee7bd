/*
 * Stops the shake timer once the shaken window has closed, so ticks no longer run.
 */
package norterex;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseStopper extends WindowAdapter {
  final WindowShaker shaker;

  WindowCloseStopper(WindowShaker shaker) {
    this.shaker = shaker;
  }

  @Override
  public void windowClosed(WindowEvent e) {
    shaker.timer.stop();
  }
}
