/*
 * Icon for one row of the commit graph. It paints the row's lane links, a marker for the node and
 * the node's ref labels to the right. layout must run before painting or sizing, because it stores
 * the height, colors and font metrics that paintIcon and getIconWidth use and computes the width
 * from the highest link lane and the label widths. Row-building code adds links with addItem and
 * drops them with clearItems, and subclasses supply the row, column, color and neighbour lists.
 */
package norterex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class RefLabelIcon implements Icon, ChooserSelection {
  /**
   * Thick stroke for lane links; the thin one outlines the triangle marker.
   */
  private static final Stroke thickStroke = new BasicStroke(2.0F);
  private static final Stroke thinStroke = new BasicStroke(1.5F);

  /**
   * Lane links drawn in this row, as GraphLink values.
   */
  private final List items = new ArrayList();
  private final RefGraphNode node;
  private int height, width;
  private FontMetrics fontMetrics;
  private GraphColors colorScheme;
  private boolean highlighted, focused, active;
  private Color highlightColor;
  private boolean triangle;
  private boolean marked;

  protected RefLabelIcon(final @NotNull RefGraphNode node) {
    this.node = node;
  }

  public final void paintIcon(final Component component, final Graphics graphics, final int x, final int y) {
    final GraphicsContext gc = new GraphicsContext((Graphics2D) graphics);
    // Shifts the origin to the icon's corner; the finally block shifts back and restores the
    // context even if drawing fails.
    gc.translate(x, y);

    try {
      // drawItems returns the highest lane among the links, and labels start one row height past
      // it.
      final int layer = drawItems(gc);
      drawMarker(gc);

      int labelX;

      setAntialias(true, gc);

      gc.setStroke(new BasicStroke(1.0F));

      // Labels are two pixels shorter than the row and start at y = 1; with height 16 that gives
      // dotWidth 14 and rad 7.
      final int dotWidth = height - 2;
      // Centres the text vertically: with height 16, a font height of 12 and a max ascent of 10,
      // the baseline is (16 - 12) / 2 + 10 = 12.
      final int labelY = (height - fontMetrics.getHeight()) / 2 + fontMetrics.getMaxAscent();
      final int rad = dotWidth / 2;
      final Color dotColor = colorScheme.getDotColor(this, focused);
      final Color labelColor = colorScheme.getBackground(focused);

      // This first pass draws label shapes with antialiasing on. A second pass below draws the
      // names with it off, walking the same x steps so that each name lands inside its shape.
      boolean emitSpace = false;
      boolean hasHead = false;

      labelX = (layer + 1) * height;

      for (final Iterator iterator = node.getEntries().iterator(); iterator.hasNext();) {
        final NodeRef item = (NodeRef) iterator.next();

        // The HEAD entry gets no label of its own. Only one is allowed, and its arrow is drawn
        // after the other labels.
        if (isHeadRef(item)) {
          Assert.assertTrue(!hasHead);
          hasHead = true;
          continue;
        }

        // Adds a one-pixel gap between labels but none before the first.
        if (emitSpace) {
          labelX++;
        } else {
          emitSpace = true;
        }

        final Color color = colorScheme.getLaneColor(this, item, focused);
        final String name = item.getName();
        final int nameWidth = fontMetrics.stringWidth(name);

        labelX++;

        /* border */
        labelX += 2;

        int outerEnd;

        if (item.getRef().isTag())
        {
          /* tip + */ labelX += rad;

          labelX += nameWidth;

          /* border */
          labelX += 2;
          outerEnd = labelX;

          {
            // tag shape: pointed on the left, square on the right
            final int b = labelX - nameWidth - 2 - rad - 2;
            final int[] xs = new int[] { b, b + rad, labelX, labelX, b + rad };
            // Points are the tip at mid-height, then the lower-left, lower-right, upper-right and
            // upper-left corners.
            final int[] ys = new int[] { 1 + dotWidth / 2, 1 + dotWidth - 1, 1 + dotWidth - 1, 1, 1 };

            gc.setColor(color);
            gc.fillPolygon(xs, ys, xs.length);
            gc.setColor(dotColor);
            gc.drawPolygon(xs, ys, xs.length);
          }

        } else {

          final int dotStart;

          dotStart = labelX;

          // A head branch reserves room for the arrow before its name.
          if (item.isHead()) {
            labelX += 2 + getSymbolWidth();
          }

          labelX += nameWidth;

          /* border */
          labelX += 2;
          outerEnd = labelX;

          gc.setColor(dotColor);
          // Draws an outer rounded box in the dot color, then an inner one a pixel smaller on each
          // side in the lane color, leaving a one-pixel border.
          gc.fillRoundRect(dotStart - 2, 1, outerEnd - dotStart + 3, dotWidth, 6, 6);
          gc.setColor(color);
          gc.fillRoundRect(dotStart - 1, 2, outerEnd - dotStart + 1, dotWidth - 2, 4, 4);

          if (item.isHead()) {
            drawArrow(gc, dotStart, 1, dotWidth, labelColor);
          }
        }

        labelX++;
      }

      if (hasHead) {
        if (emitSpace) {
          labelX++;
        }

        // The HEAD arrow goes after all labels, in the highlight color when the row is
        // highlighted.
        drawArrow(gc, labelX, 1, dotWidth, highlighted ? highlightColor : labelColor);
      }

      setAntialias(false, gc);

      // Resets x to where the first pass began.
      labelX = (layer + 1) * height;

      emitSpace = false;

      for (final Iterator iterator = node.getEntries().iterator(); iterator.hasNext();) {
        final NodeRef item = (NodeRef) iterator.next();
        if (isHeadRef(item)) {
          continue;
        }

        if (emitSpace) {
          labelX++;
        } else {
          emitSpace = true;
        }

        final String name = item.getName();
        final int nameWidth = fontMetrics.stringWidth(name);

        labelX++;

        labelX += 2;
        // The per-label advance matches the first pass: this pixel stands in for the trailing one
        // there, so text sits one pixel further right inside the shape.
        labelX++;

        if (item.getRef().isTag()) {
          labelX += rad;
        } else {
          if (item.isHead()) {
            labelX += 2 + getSymbolWidth();
          }
        }

        {
          // Names of hidden refs are drawn in an even blend of the dot and lane colors.
          final Color nameColor = item.isVisible()
            ? dotColor
            : ColorUtil.blend(dotColor, colorScheme.getLaneColor(this, item, focused), 0.5D);

          gc.setColor(nameColor);
          gc.drawString(name, labelX, labelY);
        }

        labelX += nameWidth;
        labelX += 2;
      }

    } finally {
      gc.translate(-x, -y);
      gc.restore();
    }
  }

  public final int getIconWidth() {
    return width;
  }

  public final int getIconHeight() {
    return height;
  }

  public final CommitId getRevision() {
    return node.getCommit();
  }

  public String getName() {
    final CommitInfo ref = node.getRef();
    // Returns the commit message, or null before commit info is set.
    return ref != null ? ref.getMessage() : null;
  }

  public abstract List<RefLabelIcon> getLeftItems();

  public abstract List<RefLabelIcon> getRightItems();

  public final List getItems() { return node.getEntries(); }

  public final String toString() {
    return node.toString();
  }
  

  @NotNull
  public final RefGraphNode getNode() {
    return node;
  }

  public abstract List<RefLabelIcon> getLines();

  public abstract List<RefLabelIcon> getChildren();

  public abstract int getRow();

  public abstract int getColumn();

  public abstract Color getColor();

  public abstract String getLabel();

  public final CommitInfo getRef() {
    return node.getRef();
  }

  /**
   * Read-only view of the link list.
   */
  public final List<GraphLink> getItems2() {
    return Collections.unmodifiableList(items);
  }

  public final int getHeight() {
    return height;
  }

  protected final void setTriangle(final boolean value) {
    triangle = value;
  }

  public boolean isMarked() {
    return marked;
  }

  public void setMarked(final boolean value) {
    this.marked = value;
  }

  public final boolean hasHead() {
    for (final Iterator iterator = node.getEntries().iterator(); iterator.hasNext();) {
      final NodeRef item = (NodeRef) iterator.next();
      if (item.isHead()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Stores the drawing inputs that paintIcon uses later and computes the width. That is one row
   * height per lane up to the highest link lane, then for each entry a one-pixel gap between
   * entries, six pixels of padding, the tip for tags, arrow room for heads and the name width.
   * HEAD itself adds only a gap and the arrow width. E.g. height 16, highest lane 1 and one plain
   * branch 30 wide give 2 * 16 + 6 + 30 = 68.
   */
  public final void layout(
      final int height,
      final boolean highlighted,
      final boolean focused,
      final boolean active,
      final @NotNull FontMetrics fontMetrics,
      final @NotNull GraphColors colorScheme,
      final Color highlightColor)
  {
    this.height = height;
    this.highlighted = highlighted;
    this.focused = focused;
    this.active = active;
    this.highlightColor = highlightColor;
    this.fontMetrics = fontMetrics;
    this.colorScheme = colorScheme;

    int layer = 0;

    for (final Iterator iterator = items.iterator(); iterator.hasNext();) {
      final GraphLink item = (GraphLink) iterator.next();
      layer = Math.max(layer, item.getLane());
    }

    width = (layer + 1) * height;

    boolean emitSpace = false;

    for (final Iterator iterator = node.getEntries().iterator(); iterator.hasNext();) {
      final NodeRef item = (NodeRef) iterator.next();

      if (emitSpace) {
        width++;
      } else {
        emitSpace = true;
      }

      if (item.isHead()) {
        width += getSymbolWidth();
        if (isHeadRef(item)) {
          continue;
        }
        width += 2;
      }

      width += 6;

      if (item.getRef().isTag()) {
        // The tag tip width equals rad in paintIcon, (height - 2) / 2.
        width += (this.height - 2) / 2;
      }

      width += fontMetrics.stringWidth(item.getName());
    }
  }

  public final void clearItems() {
    items.clear();
  }

  public final void addItem(
      final int layer,
      final @NotNull ArrowType arrowType,
      final RefLabelIcon left,
      final RefLabelIcon right)
  {
    items.add(new GraphLink(layer, arrowType, left, right));
  }

  public final void removeItem(final GraphLink item) {
    items.remove(item);
  }

  private void setAntialias(final boolean value, final GraphicsContext gc) {
    gc.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
      value ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
  }

  /**
   * Paints each link at its lane's column, lane times height, and returns the highest lane, or 0
   * when there are none.
   */
  private int drawItems(final GraphicsContext gc) {
    setAntialias(true, gc);
    gc.setStroke(thickStroke);

    int layer = 0;

    for (final Iterator iterator = items.iterator(); iterator.hasNext();) {
      final GraphLink item = (GraphLink) iterator.next();

      final int ourLayer = item.getLane();
      final int column = ourLayer * height;

      item.paint(gc, column, 0, height, colorScheme, highlighted, focused);

      layer = Math.max(layer, ourLayer);
    }
    return layer;
  }

  /**
   * Centres the marker in the node's column; with height 16 and column 2 that is x = 40, y = 8. A
   * triangle node gets a small filled diamond with an outline, and any other node gets a 9-pixel
   * disc with a 5-pixel inner dot.
   */
  private void drawMarker(final GraphicsContext gc) {
    final int rad = height / 2;

    final int x = getColumn() * height + rad;
    final int y = rad;

    if (triangle) {
      gc.setStroke(thinStroke);

      final Color viewColor = colorScheme.getTextColor(this, highlighted, focused);
      final Color greenColor = colorScheme.getSelectedTextColor(this, highlighted, focused, active);

      final int[] xs = new int[] { x - 3, x, x + 4, x };
      final int[] ys = new int[] { y, y + 4, y, y - 3 };

      gc.setColor(greenColor);
      gc.fillPolygon(xs, ys, 4);
      
      // Pushes the left and top points out by a pixel before the outline is drawn.
      xs[0]--;
      ys[3]--;

      gc.setColor(viewColor);
      gc.drawPolygon(xs, ys, 4);

    } else {

      final Color border = colorScheme.getBranchColor(this, highlighted, focused);
      final Color fill = colorScheme.getRowColor(this, highlighted, focused, active);

      setAntialias(true, gc);

      gc.setColor(border);
      gc.fillOval(x - 4, y - 4, 9, 9);

      gc.setColor(fill);
      gc.fillOval(x - 2, y - 2, 5, 5);
    }
  }

  /**
   * Draws a right-pointing triangle whose tip sits at the right end of a symbol-wide slot starting
   * at x; with height 14 the base is 14 - 6 = 8 pixels left of the tip.
   */
  private void drawArrow(final GraphicsContext g, final int x, final int y, final int height, final Color fillColor) {
    // triangle pointing right, its tip at the right edge of the symbol
    final int length = 6;
    final int endX = x + getSymbolWidth() - 1;
    final int indent = height - length;
    final int startX = endX - indent;

    final int[] xs = new int[] {
        startX,
        startX,
        endX
    };

    final int[] ys = new int[] {
        y + 3,
        y + height - 3,
        y + height / 2 + 1,
    };

    g.setColor(fillColor);
    g.fillPolygon(xs, ys, xs.length);
  }

  private int getSymbolWidth() {
    // Seven tenths of the row height in integer division, so height 16 gives 11.
    return height * 7 / 10;
  }

  private static boolean isHeadRef(final NodeRef item) {
    // Only a head entry literally named HEAD counts; a checked-out branch marked as head still
    // gets its own label.
    return item.isHead() && "HEAD".equals(item.getName());
  }
}
