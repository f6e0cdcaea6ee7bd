package norterex;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Frame icon of the docked panels. Their title panes show no icon, so it has no size and paints
 * nothing.
 */
final class DockableContent implements Icon
{
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        // Nothing to paint.
    }

    public int getIconWidth()
    {
        return 0;
    }

    public int getIconHeight()
    {
        return 0;
    }
}
