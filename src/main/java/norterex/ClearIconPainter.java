/*
 * Draws the Quaqua clear icon for SearchField: an outlined circle with an X inside, in a color
 * blended between the text field's inactive foreground and background.
 */
package norterex;

import java.awt.Color;

import javax.swing.UIManager;

class ClearIconPainter implements CellDrawer {
	final SearchField owner;

	ClearIconPainter(final SearchField owner) {
		this.owner = owner;
	}

	public void draw(final IconCanvas canvas) {
		final Color iconColor = ColorUtil.blend(UIManager.getColor("TextField.inactiveForeground"),
				UIManager.getColor("TextField.background"), 0.43d);
		canvas.setColor(iconColor);
		canvas.drawOval(0.5d, 0.5d, 14.3d, 14.3d);
		canvas.setStroke(1.2d, 2, 2);
		canvas.stroke();
		double from = 4.9d;
		double to = 10.3d;
		// Both diagonals run between 4.9 and 10.3, so the X centers near 7.6, close to the center
		// of the circle drawn from 0.5 with size 14.3.
		canvas.drawLine(from, to, to, from);
		canvas.drawLine(from, from, to, to);
	}
}
