package norterex;

import java.awt.Rectangle;

import javax.swing.JLabel;

/**
 * Label used as a cell renderer component. Like Swing's default renderers it skips the layout
 * and repaint requests that each reconfiguration for a cell would otherwise trigger.
 */
public class BaseLabel extends JLabel {
	public BaseLabel() {
		super();
	}

	public void validate() {
	}

	public void revalidate() {
	}

	public void repaint(long tm, int x, int y, int width, int height) {
	}

	public void repaint(Rectangle r) {
	}
}
