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
final class PopupMenuBorder extends AbstractBorder implements UIResource {
  static Border create() {
    return new PopupMenuBorder();
  }

  private PopupMenuBorder() {
  }

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    g.setColor(MetalLookAndFeel.getControlDarkShadow());
    g.drawRect(x, y, width - 1, height - 1);
  }

  @Override
  public Insets getBorderInsets(Component c, Insets insets) {
    insets.set(2, 2, 2, 2);
    return insets;
  }
}
