package norterex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * The icon of a running command: a ring of dots whose bright dot moves on with time, so each
 * repaint shows the next step.
 */
final class ProgressIcons {
	private static final int SIZE = 16;
	private static final int DOTS = 8;
	private static final long STEP_MILLIS = 125;

	private static final Icon BUSY = new Icon() {
		public void paintIcon(Component c, Graphics g, int x, int y) {
			final Graphics2D g2 = (Graphics2D) g.create();
			try {
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				final int lead = (int) ((System.currentTimeMillis() / STEP_MILLIS) % DOTS);
				final double center = SIZE / 2.0;
				for (int i = 0; i < DOTS; i++) {
					final double angle = 2 * Math.PI * i / DOTS;
					final int dx = (int) Math.round(center + 5.5 * Math.cos(angle) - 1.5);
					final int dy = (int) Math.round(center + 5.5 * Math.sin(angle) - 1.5);
					final int age = (lead - i + DOTS) % DOTS;
					final int gray = 60 + age * 150 / DOTS;
					g2.setColor(new Color(gray, gray, gray));
					g2.fillOval(x + dx, y + dy, 3, 3);
				}
			}
			finally {
				g2.dispose();
			}
		}

		public int getIconWidth() {
			return SIZE;
		}

		public int getIconHeight() {
			return SIZE;
		}
	};

	private ProgressIcons() {
	}

	public static Icon getBusyIcon() {
		return BUSY;
	}

	/**
	 * The icon whose size the other status icons are centered in, so that all rows line up.
	 */
	public static Icon getReferenceIcon() {
		return BUSY;
	}
}
