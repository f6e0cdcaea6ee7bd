/*
 * Paints an expanded tree node's handle: a downward triangle filled with the Metal dark control
 * shadow, inside a square of SIZE pixels.
 */
package norterex;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Handle of an expanded tree node: a small triangle pointing down.
 */
final class ExpandedTreeIcon implements Icon, UIResource {
  private static final int SIZE = 9;

  public void paintIcon(Component c, Graphics g, int x, int y) {
    g.setColor(MetalLookAndFeel.getControlDarkShadow());
    // Corners (x, y+2), (x+8, y+2) and (x+4, y+7) span nine pixels across and six down.
    g.fillPolygon(new int[] {x, x + 8, x + 4}, new int[] {y + 2, y + 2, y + 7}, 3);
  }

  public int getIconWidth() {
    return SIZE;
  }

  public int getIconHeight() {
    return SIZE;
  }
}
