/*
 * Paints a right-pointing triangle in the Metal dark shadow color inside a 9 by 9 pixel box; as a
 * UIResource it counts as a look-and-feel default.
 */
package norterex;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Handle of a collapsed tree node: a small triangle pointing right.
 */
final class CollapsedTreeIcon implements Icon, UIResource {
  private static final int SIZE = 9;

  public void paintIcon(Component c, Graphics g, int x, int y) {
    g.setColor(MetalLookAndFeel.getControlDarkShadow());
    // Corners at (2,0), (7,4) and (2,8) relative to x and y keep the triangle inside the 9 pixel
    // square.
    g.fillPolygon(new int[] {x + 2, x + 7, x + 2}, new int[] {y, y + 4, y + 8}, 3);
  }

  public int getIconWidth() {
    return SIZE;
  }

  public int getIconHeight() {
    return SIZE;
  }
}
