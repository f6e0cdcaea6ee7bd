package norterex;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The clear icon of ClearIconPainter on the 13-unit grid of SearchIconPainter, multiplied by
 * scale.
 */
class ScaledClearIconPainter implements CellDrawer {
	final SearchField owner;
	final double scale;

	ScaledClearIconPainter(final SearchField owner, final double scale) {
		this.owner = owner;
		this.scale = scale;
	}

	public void draw(final IconCanvas canvas) {
		final Color iconColor = ColorUtil.blend(UIManager.getColor("TextField.inactiveForeground"),
				UIManager.getColor("TextField.background"), 0.43d);
		canvas.setColor(iconColor);
		canvas.drawOval(0.4d * scale, 0.4d * scale, 11.6d * scale, 11.6d * scale);
		canvas.setStroke(scale, 2, 2);
		canvas.stroke();
		// Both lines cross at the center of the oval.
		final double from = 4d * scale;
		final double to = 8.4d * scale;
		canvas.drawLine(from, to, to, from);
		canvas.drawLine(from, from, to, to);
	}
}
