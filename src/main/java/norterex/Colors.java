package norterex;

import java.awt.Color;

/**
 * Colours of a marked block: its fill and the colour of its border lines.
 */
public final class Colors {
	private final Color fill;
	private final Color lineColor;

	public Colors(Color fill, Color lineColor) {
		this.fill = fill;
		this.lineColor = lineColor;
	}

	public Color getFill() {
		return fill;
	}

	public Color getLineColor() {
		return lineColor;
	}
}
