package norterex;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Frame of popup menus: a dark shadow line with one pixel of space inside.
 */
class PopupMenuBorder extends AbstractBorder implements UIResource {
  private final int inset;

  static Border create() {
    return new PopupMenuBorder(2);
  }

  /**
   * inset counts the line itself.
   */
  PopupMenuBorder(int inset) {
    this.inset = inset;
  }

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    g.setColor(MetalLookAndFeel.getControlDarkShadow());
    g.drawRect(x, y, width - 1, height - 1);
  }

  @Override
  public Insets getBorderInsets(Component c, Insets insets) {
    insets.set(inset, inset, inset, inset);
    return insets;
  }
}
