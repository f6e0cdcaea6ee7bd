/*
 * A mouse listener on a frame's title panel that requests focus for the frame's content on every
 * click.
 */
package norterex;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

class TitleClickListener extends MouseInputAdapter {
  final JComponent target;
  final SimpleInternalFrame frame;

  TitleClickListener(SimpleInternalFrame frame, JComponent target) {
    this.frame = frame;
    this.target = target;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    UiUtils.requestFocusFor(target);
  }

}
