/*
 * Draws the non-Quaqua search icon: a filled square and a diagonal line in the inactive foreground
 * color, then a filled polygon in the foreground color.
 */
package norterex;

import javax.swing.UIManager;

class SearchIconPainter implements CellDrawer {
	final double scale;
	final SearchField owner;

	SearchIconPainter(final SearchField owner, final double scale) {
		this.owner = owner;
		this.scale = scale;
	}

	public void draw(final IconCanvas canvas) {
		canvas.setColor(UIManager.getColor("TextField.inactiveForeground"));
		// Every coordinate is on a 13-unit grid multiplied by scale; scale 2.0 turns the 6-unit
		// square into 12 pixels.
		canvas.setStroke(1.5 * scale, 2, 0);
		canvas.fillRect(3.5 * scale, 1 * scale, 6 * scale, 6 * scale);
		canvas.setStroke(2 * scale, 2, 2);
		canvas.drawLine(3.5 * scale, 7 * scale, 1.5 * scale, 9 * scale);

		canvas.setColor(UIManager.getColor("TextField.foreground"));
		canvas.fillPolygon(new double[] { 6 * scale, 9 * scale,
				9 * scale, 12 * scale, 12 * scale, 9 * scale });
	}
}
