package norterex;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * One-pixel frame of text fields and scroll panes in the theme's control shadow; disabled
 * components get the lighter control color.
 */
final class ComponentBorder extends AbstractBorder implements UIResource {
  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    g.setColor(c.isEnabled() ? MetalLookAndFeel.getControlShadow() : MetalLookAndFeel.getControl());
    g.drawRect(x, y, width - 1, height - 1);
  }

  @Override
  public Insets getBorderInsets(Component c, Insets insets) {
    insets.set(1, 1, 1, 1);
    return insets;
  }
}
