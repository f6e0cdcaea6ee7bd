/*
 * A border that draws a one-pixel outline with a two-pixel shadow on the right and bottom. It uses
 * the look-and-feel's controlShadow color and two fainter alpha versions of it.
 */
package norterex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

final class ShadowBorder extends AbstractBorder {
    /**
     * Top and left get one pixel for the outline. Right and bottom get three: the outline plus two
     * shadow lines.
     */
    private static final Insets insets = new Insets(1, 1, 3, 3);

    @Override
    public Insets getBorderInsets(Component c) {
        return insets;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int xoffset, int yoffset, int width, int height) {
        Color color1 = UIManager.getColor("controlShadow");
        if (color1 == null) {
            color1 = Color.GRAY;
        }
        // Alpha 170 gives the inner shadow line and alpha 70 the outer one; gray is used when the
        // look and feel has no controlShadow.
        Color color2 = ColorUtil.withAlpha(color1, 170);
        Color color3 = ColorUtil.withAlpha(color1, 70);
        // Translating lets every coordinate start at 0, and the finally block undoes it even if
        // painting throws.
        g.translate(xoffset, yoffset);
        try {
            g.setColor(color1);
            g.fillRect(0, 0, width - 3, 1);
            g.fillRect(0, 0, 1, height - 3);
            g.fillRect(width - 3, 1, 1, height - 3);
            g.fillRect(1, height - 3, width - 3, 1);
            g.setColor(color2);
            // For a border 10 wide, the outline's right edge is at x 7 and the shadow columns are
            // x 8 and 9.
            g.fillRect(width - 3, 0, 1, 1);
            g.fillRect(0, height - 3, 1, 1);
            g.fillRect(width - 2, 1, 1, height - 3);
            g.fillRect(1, height - 2, width - 3, 1);
            g.setColor(color3);
            g.fillRect(width - 2, 0, 1, 1);
            g.fillRect(0, height - 2, 1, 1);
            g.fillRect(width - 2, height - 2, 1, 1);
            g.fillRect(width - 1, 1, 1, height - 2);
            g.fillRect(1, height - 1, width - 2, 1);
        } finally {
            g.translate(-xoffset, -yoffset);
        }
    }
}
