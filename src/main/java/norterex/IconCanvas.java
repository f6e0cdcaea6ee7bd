package norterex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import org.jetbrains.annotations.NotNull;

/**
 * Antialiased drawing with fractional coordinates. Ovals are collected into a path that
 * {@link #stroke()} draws; lines and fills are drawn at once.
 */
public final class IconCanvas {
	private final Graphics2D g;
	private final Path2D.Double path = new Path2D.Double();

	public IconCanvas(@NotNull Graphics2D g) {
		this.g = g;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
	}

	public void setColor(Color color) {
		g.setColor(color);
	}

	/**
	 * cap and join take the values of {@link BasicStroke}, e.g. 2 for a square cap and a bevel
	 * join.
	 */
	public void setStroke(double width, int cap, int join) {
		g.setStroke(new BasicStroke((float) width, cap, join));
	}

	public void drawOval(double x, double y, double width, double height) {
		path.append(new Ellipse2D.Double(x, y, width, height), false);
	}

	/**
	 * Draws the collected path with the current stroke and color, and starts a new one.
	 */
	public void stroke() {
		g.draw(path);
		path.reset();
	}

	public void drawLine(double x1, double y1, double x2, double y2) {
		g.draw(new Line2D.Double(x1, y1, x2, y2));
	}

	public void fillRect(double x, double y, double width, double height) {
		g.fill(new Rectangle2D.Double(x, y, width, height));
	}

	/**
	 * Fills the polygon of the points x0, y0, x1, y1, ...
	 */
	public void fillPolygon(@NotNull double[] points) {
		Path2D.Double polygon = new Path2D.Double();
		polygon.moveTo(points[0], points[1]);
		for (int i = 2; i + 1 < points.length; i += 2) {
			polygon.lineTo(points[i], points[i + 1]);
		}
		polygon.closePath();
		g.fill(polygon);
	}
}
