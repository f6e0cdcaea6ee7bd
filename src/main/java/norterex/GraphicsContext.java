package norterex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

/**
 * Paints on a Graphics2D and remembers its colour, stroke, rendering hints and transform at
 * creation, so restore can undo every change made through this context.
 */
final class GraphicsContext {
  private final Graphics2D graphics;
  private final Color savedColor;
  private final Stroke savedStroke;
  private final RenderingHints savedHints;
  private final AffineTransform savedTransform;

  GraphicsContext(Graphics2D graphics) {
    this.graphics = graphics;
    this.savedColor = graphics.getColor();
    this.savedStroke = graphics.getStroke();
    this.savedHints = (RenderingHints) graphics.getRenderingHints().clone();
    this.savedTransform = graphics.getTransform();
  }

  public Graphics2D getGraphics() {
    return graphics;
  }

  public void translate(int x, int y) {
    graphics.translate(x, y);
  }

  public void setColor(Color color) {
    graphics.setColor(color);
  }

  public void setStroke(Stroke stroke) {
    graphics.setStroke(stroke);
  }

  public void setRenderingHint(RenderingHints.Key key, Object value) {
    graphics.setRenderingHint(key, value);
  }

  public void fillPolygon(int[] xs, int[] ys, int count) {
    graphics.fillPolygon(xs, ys, count);
  }

  public void drawPolygon(int[] xs, int[] ys, int count) {
    graphics.drawPolygon(xs, ys, count);
  }

  public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
    graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
  }

  public void fillOval(int x, int y, int width, int height) {
    graphics.fillOval(x, y, width, height);
  }

  public void drawString(String text, int x, int y) {
    graphics.drawString(text, x, y);
  }

  /**
   * Puts back the colour, stroke, rendering hints and transform the graphics had when this
   * context was made.
   */
  public void restore() {
    graphics.setColor(savedColor);
    graphics.setStroke(savedStroke);
    graphics.setRenderingHints(savedHints);
    graphics.setTransform(savedTransform);
  }
}
