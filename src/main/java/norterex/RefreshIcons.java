package norterex;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * The refresh icon of the status bar and the frames of its spinning animation.
 */
public final class RefreshIcons {
    /**
     * One frame per 30 degrees of a full turn.
     */
    private static final int FRAME_COUNT = 12;
    private static int nextFrame;

    private RefreshIcons() {
    }

    public static Icon getDefaultIcon() {
        return AppIcons.getRefreshIcon();
    }

    /**
     * Returns the next frame, turned one step further than the previous one. Called on the event
     * thread by the animation timer.
     */
    public static Icon getAnimationFrame() {
        int frame = nextFrame;
        nextFrame = (nextFrame + 1) % FRAME_COUNT;
        return new RotatedIcon(getDefaultIcon(), 2 * Math.PI * frame / FRAME_COUNT);
    }

    private static final class RotatedIcon implements Icon {
        private final Icon icon;
        private final double angle;

        RotatedIcon(Icon icon, double angle) {
            this.icon = icon;
            this.angle = angle;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.rotate(angle, x + icon.getIconWidth() / 2.0, y + icon.getIconHeight() / 2.0);
                icon.paintIcon(c, g2, x, y);
            } finally {
                g2.dispose();
            }
        }

        public int getIconWidth() {
            return icon.getIconWidth();
        }

        public int getIconHeight() {
            return icon.getIconHeight();
        }
    }
}
