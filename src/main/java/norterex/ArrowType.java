/*
 * Draws one cell of a commit graph. Each of the fourteen constants is a straight segment, a
 * quarter-circle bend, a stub from the center or an arrowhead. The cell is a square whose side is
 * margin rounded down to an even number, with its top-left corner at (x, y). The private
 * constructor makes the constants the only instances, so draw compares by identity.
 */
package norterex;

import java.awt.Graphics2D;

import org.jetbrains.annotations.NonNls;

public final class ArrowType {
  public static final ArrowType ARROW_UP = new ArrowType("arrow-up");
  public static final ArrowType ARROW_DOWN = new ArrowType("arrow-down");
  public static final ArrowType HORIZONTAL = new ArrowType("horizontal");
  public static final ArrowType LEFT_DOWN = new ArrowType("left-down");
  public static final ArrowType LEFT_UP = new ArrowType("left-up");
  public static final ArrowType MERGE_ARROW = new ArrowType("merge-arrow");
  public static final ArrowType MERGE_ARROW_CONTINUED = new ArrowType("merge-arrow-continued");
  public static final ArrowType RIGHT_DOWN = new ArrowType("right-down");
  public static final ArrowType RIGHT_UP = new ArrowType("right-up");
  public static final ArrowType START_DOWN = new ArrowType("start-down");
  public static final ArrowType START_LEFT = new ArrowType("start-left");
  public static final ArrowType START_RIGHT = new ArrowType("start-right");
  public static final ArrowType START_UP = new ArrowType("start-up");
  public static final ArrowType VERTICAL = new ArrowType("vertical");

  private final String name;

  /**
   * Creates an instance of ArrowType
   */
  private ArrowType(String name) {
    this.name = name;
  }

  @NonNls
  public String toString() {
    return this.name;
  }

  public void draw(Graphics2D graphics2D, int x, int y, int margin) {
    // Going through half keeps size even, so the center sits on a whole pixel: margin 7 gives half
    // 3 and size 6.
    int half = margin / 2;
    int arrowWidth = 2;
    int arrowHeight = 3;
    int size = half * 2;
    if (this == HORIZONTAL) {
      graphics2D.drawLine(x, y + half, x + size, y + half);
    } else if (this == LEFT_DOWN) {
      // Each bend is a 90-degree arc of radius half, centered on a cell corner, so it joins two
      // edge midpoints. Here the center is the bottom-left corner (x, y + size), which joins the
      // left and bottom midpoints.
      graphics2D.drawArc(x - half, y + half, size, size, 0, 90);
    } else if (this == LEFT_UP) {
      graphics2D.drawArc(x - half, y - half, size, size, 270, 90);
    } else if (this == RIGHT_DOWN) {
      graphics2D.drawArc(x + half, y + half, size, size, 90, 90);
    } else if (this == RIGHT_UP) {
      graphics2D.drawArc(x + half, y - half, size, size, 180, 90);
    } else if (this == START_DOWN) {
      // The START_ stubs run from the cell center to one edge midpoint.
      graphics2D.drawLine(x + half, y + half, x + half, y + size);
    } else if (this == START_LEFT) {
      graphics2D.drawLine(x + half, y + half, x, y + half);
    } else if (this == START_RIGHT) {
      graphics2D.drawLine(x + half, y + half, x + size, y + half);
    } else if (this == START_UP) {
      graphics2D.drawLine(x + half, y + half, x + half, y);
    } else if (this == VERTICAL) {
      graphics2D.drawLine(x + half, y, x + half, y + size);
    } else if (this == ARROW_UP) {
      // The shaft stops at y + 3, the triangle's base, and the polygon draws the tip.
      graphics2D.drawLine(x + half, y + size, x + half, y + 3);
      drawTriangleUp(graphics2D, x, y, half, 2, 3);
    } else if (this == ARROW_DOWN) {
      graphics2D.drawLine(x + half, y, x + half, y + size - 3);
      drawTriangleDown(graphics2D, x, y, half, 2, 3, size);
    } else if (this == MERGE_ARROW) {
      // A merge enters from the left edge, turns at the center and points down. The CONTINUED form
      // also carries the line on to the right edge.
      graphics2D.drawLine(x, y + half, x + half, y + half);
      graphics2D.drawLine(x + half, y + half, x + half, y + size - 3);
      drawTriangleDown(graphics2D, x, y, half, 2, 3, size);
    } else if (this == MERGE_ARROW_CONTINUED) {
      graphics2D.drawLine(x, y + half, x + size, y + half);
      graphics2D.drawLine(x + half, y + half, x + half, y + size - 3);
      drawTriangleDown(graphics2D, x, y, half, 2, 3, size);
    } else {
      // Only reached by a constant with no branch above, so every new constant needs its own
      // branch.
      throw new AssertionError();
    }
  }

  /**
   * Fills, then outlines, a triangle pointing down with its tip at y + e - 2. With margin 10 (e =
   * size = 10), the tip is (x + 5, y + 8) and the base runs from x + 3 to x + 7 at y + 6.
   */
  private static void drawTriangleDown(Graphics2D graphics2D, int x, int y, int margin, int width, int height, int e) {
    int[] xPoints = new int[]{x + margin, x + margin + width, x + margin - width};
    int[] yPoints = new int[]{y + e - 2, y + e - height - 1, y + e - height - 1};
    int numPoints = 3;
    graphics2D.fillPolygon(xPoints, yPoints, numPoints);
    graphics2D.drawPolygon(xPoints, yPoints, numPoints);
  }

  private static void drawTriangleUp(Graphics2D graphics2D, int x, int y, int margin, int width, int height) {
    int[] xPoints = new int[]{x + margin, x + margin + width, x + margin - width};
    int[] yPoints = new int[]{y + 1, y + height, y + height};
    int numPoints = 3;
    graphics2D.fillPolygon(xPoints, yPoints, numPoints);
    graphics2D.drawPolygon(xPoints, yPoints, numPoints);
  }
}
