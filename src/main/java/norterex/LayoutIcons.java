package norterex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Small pictures of the conflict solver's pane layouts, drawn as outlined boxes.
 */
final class LayoutIcons {
	private LayoutIcons() {
	}

	/**
	 * HEAD, Index and working tree side by side.
	 */
	public static Icon all() {
		return new LayoutIcon(new int[][]{{1, 1, 4, 14}, {6, 1, 4, 14}, {11, 1, 4, 14}});
	}

	public static Icon headPlusIndex() {
		return new LayoutIcon(new int[][]{{1, 1, 4, 14}, {6, 1, 4, 14}});
	}

	/**
	 * HEAD and working tree above the Index.
	 */
	public static Icon indexBelow() {
		return new LayoutIcon(new int[][]{{1, 1, 6, 6}, {9, 1, 6, 6}, {1, 9, 14, 6}});
	}

	public static Icon indexPlusWorkingTree() {
		return new LayoutIcon(new int[][]{{6, 1, 4, 14}, {11, 1, 4, 14}});
	}

	private static final class LayoutIcon implements Icon {
		private final int[][] panes;

		LayoutIcon(int[][] panes) {
			this.panes = panes;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			for (int[] pane : panes) {
				g.setColor(Color.WHITE);
				g.fillRect(x + pane[0], y + pane[1], pane[2], pane[3]);
				g.setColor(Color.GRAY);
				g.drawRect(x + pane[0], y + pane[1], pane[2] - 1, pane[3] - 1);
			}
		}

		public int getIconWidth() {
			return 16;
		}

		public int getIconHeight() {
			return 16;
		}
	}
}
