package norterex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icons of the change preview's tool bar: reload, and arrows to the previous and next change.
 */
final class PreviewIcons {
	private static final Icon previousIcon = new ArrowIcon(true);
	private static final Icon nextIcon = new ArrowIcon(false);

	private PreviewIcons() {
	}

	public static Icon getRefreshIcon() {
		return AppIcons.getRefreshIcon();
	}

	public static Icon getReloadIcon() {
		return AppIcons.getRefreshIcon();
	}

	public static Icon getPreviousIcon() {
		return previousIcon;
	}

	public static Icon getNextIcon() {
		return nextIcon;
	}

	/**
	 * A filled triangle pointing up (previous) or down (next).
	 */
	private static final class ArrowIcon implements Icon {
		private final boolean up;

		ArrowIcon(boolean up) {
			this.up = up;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			final int[] xs = {x + 3, x + 13, x + 8};
			final int[] ys = up ? new int[]{y + 11, y + 11, y + 4} : new int[]{y + 5, y + 5, y + 12};
			g.setColor(c != null && !c.isEnabled() ? Color.LIGHT_GRAY : Color.DARK_GRAY);
			g.fillPolygon(xs, ys, 3);
		}

		public int getIconWidth() {
			return 16;
		}

		public int getIconHeight() {
			return 16;
		}
	}
}
