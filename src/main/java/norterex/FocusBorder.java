package norterex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

/**
 * One-pixel rectangle in the focus color around the focused cell. The color is resolved on each
 * paint, so it follows the current Metal theme.
 */
final class FocusBorder extends AbstractBorder implements UIResource {
  private final UIDefaults.LazyValue focusColor;

  FocusBorder(UIDefaults.LazyValue focusColor) {
    this.focusColor = focusColor;
  }

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    g.setColor((Color) focusColor.createValue(UIManager.getDefaults()));
    g.drawRect(x, y, width - 1, height - 1);
  }

  @Override
  public Insets getBorderInsets(Component c, Insets insets) {
    insets.set(1, 1, 1, 1);
    return insets;
  }
}
