package norterex;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon painted over another, at a horizontal offset from the left edge, or from the right edge
 * when the offset is negative. The base icon gives the size.
 */
public final class OverlayIcon implements Icon {
    private final Icon base;
    private final Icon overlay;
    private final int offset;

    public OverlayIcon(Icon base, Icon overlay, int offset) {
        this.base = base;
        this.overlay = overlay;
        this.offset = offset;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        base.paintIcon(c, g, x, y);
        int overlayX = offset >= 0 ? offset : base.getIconWidth() + offset;
        overlay.paintIcon(c, g, x + overlayX, y + (base.getIconHeight() - overlay.getIconHeight()) / 2);
    }

    public int getIconWidth() {
        return base.getIconWidth();
    }

    public int getIconHeight() {
        return base.getIconHeight();
    }
}
