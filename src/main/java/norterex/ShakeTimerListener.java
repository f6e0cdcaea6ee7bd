/*
 * Forwards each Swing Timer tick to WindowShaker.onTick, which moves the window one step.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShakeTimerListener implements ActionListener {
  final WindowShaker shaker;

  ShakeTimerListener(WindowShaker shaker) {
    this.shaker = shaker;
  }

  public void actionPerformed(ActionEvent e) {
    shaker.onTick();
  }
}
