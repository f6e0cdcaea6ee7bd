/*
 * Pairs a lane and an arrow shape with the labels at its two ends, and paints the arrow in a color
 * chosen from both ends.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Line between two labels.
 */
public final class GraphLink {

  private final int lane;
  private final RefLabelIcon upperPart;
  private final ArrowType arrow;
  private final RefLabelIcon lowerPart;

  /**
   * Creates an instance of GraphLink
   */
  public GraphLink(int lane, @NotNull ArrowType arrow, RefLabelIcon refLabelIcon, RefLabelIcon refLabelIcon1) {
    if (arrow == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    // At least one end must exist. The third argument is stored as the lower part and the fourth
    // as the upper part.
    Assert.isTrue((refLabelIcon != null) || (refLabelIcon1 != null));
    this.lane = lane;
    this.upperPart = refLabelIcon1;
    this.lowerPart = refLabelIcon;
    this.arrow = arrow;
  }

  public int getLane() {
    return this.lane;
  }

  public ArrowType getArrow() {
    ArrowType arrow = this.arrow;
    if (arrow == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return arrow;
    }
  }

  public RefLabelIcon getLowerPart() {
    return this.lowerPart;
  }

  public RefLabelIcon getUpperPart() {
    return this.upperPart;
  }

  public void paint(GraphicsContext graphicsContext, int x, int y, int margin, GraphColors colors, boolean faded, boolean isCore) {
    // The color depends on both ends, faded and isCore, and is set before the arrow is drawn at
    // (x, y) in a cell of the given margin.
    graphicsContext.setColor(colors.getLineColor(this.lowerPart, this.upperPart, faded, isCore));
    this.arrow.draw(graphicsContext.getGraphics(), x, y, margin);
  }
}
