package norterex;

import javax.swing.UIManager;

/**
 * Uses fixed coordinates for the 16-pixel Quaqua search icon, with no scaling: a lens with its
 * handle towards the lower right.
 */
class QuaquaSearchIconPainter implements CellDrawer {
	final SearchField owner;

	QuaquaSearchIconPainter(final SearchField owner) {
		this.owner = owner;
	}

	public void draw(final IconCanvas canvas) {
		canvas.setColor(UIManager.getColor("TextField.inactiveForeground"));
		canvas.drawOval(1.5d, 1.5d, 9d, 9d);
		canvas.setStroke(1.5d, 2, 0);
		canvas.stroke();
		canvas.setStroke(2d, 2, 2);
		canvas.drawLine(9.5d, 9.5d, 13.5d, 13.5d);
	}
}
