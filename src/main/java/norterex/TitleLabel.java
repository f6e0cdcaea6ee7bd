/*
 * A title label that keeps its current foreground color across look-and-feel changes. This way the
 * color chosen by FrameTitlePane is not reset.
 */
package norterex;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JLabel;

class TitleLabel extends JLabel {
  final FrameTitlePane owner;

  TitleLabel(FrameTitlePane owner, String title, Icon icon, int alignment) {
    super(title, icon, alignment);
    this.owner = owner;
  }

  @Override
  public void updateUI() {
    Color c = getForeground();
    super.updateUI();
    setForeground(c);
  }
}
