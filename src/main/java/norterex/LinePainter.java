/*
 * Paints one text row and its horizontal outline lines, where y is the row's baseline and every
 * fill spans the font height starting at y minus ascent. paintRow fills the strip from x 0 up to
 * the tab size, then the item's fill colour from the decoration map, then lets the view's row
 * decorator draw on top. Every fill is clipped to the PaintBounds left and right.
 */
package norterex;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import org.jetbrains.annotations.Nullable;

/**
 * Basic single line painter.
 */
public final class LinePainter {
    public static void paintRow(EditorView view, Graphics g, Item item, int y,
            DecorationMap dm, Color backgroundColor, PaintBounds b)
    {
        RowDecorator decorator = view.getDecorator();
        int tabSize = b.getTabSize();

        if (tabSize > 0) {
            paintLineBackground(g, y, backgroundColor, b);
        }

        Colors b2 = dm.get(item);
        if (b2 != null) {
            // Starts at the tab size so the item fill never covers the strip painted above.
            fillSpan(g, b, y, Math.max(tabSize, b.getLeft()), b.getRight(), b2.getFill());
        }

        // Drawn last, so it appears over both fills.
        decorator.decorate(view, item, g, y, b);
    }

    public static void paintDecorations(Graphics g, int y, FontMetrics metrics,
            @Nullable Colors part1, @Nullable Colors part2, PaintBounds b)
    {
        paintTopDecoration(metrics, g, y, part1, b);
        paintBottomDecoration(metrics, g, y, part2, b);
    }

    //------------------------------------------------------------------------------------------------------------------
    // --- PRIVATE
    // ---
    //------------------------------------------------------------------------------------------------------------------

    public static final Color whiteColor = new Color(255, 255, 255);
    public static final Color gutterColor = new Color(246, 246, 246);
    public static final Color borderColor = new Color(192, 192, 192);
    public static final Color caretLineColor = new Color(255, 255, 0xe6);

    public static void paintLineBackground(Graphics g, int y, Color color, PaintBounds b) {
        fillSpan(g, b, y, 0, b.getTabSize() - 1, color);
    }

    private static void fillSpan(Graphics g, PaintBounds b, int y, int from, int to, Color color) {
        // Example: from 0, to 3, left 2, right 100 give columns 2 to 3, a rect 2 wide; when the
        // clipped start passes the end, nothing is drawn.
        int c1 = Math.max(from, b.getLeft());
        int c2 = Math.min(to, b.getRight());
        if (c1 > c2) {
            return;
        }

        FontMetrics metrics = b.getMetrics();

        int h = metrics.getHeight();
        int ascent = metrics.getAscent();

        g.setColor(color);
        g.fillRect(c1, y - ascent, c2 - c1 + 1, h);
    }

    private static void paintTopDecoration(FontMetrics metrics, Graphics g, int y, @Nullable Colors b, PaintBounds xb) {
        if (b == null) {
            return;
        }

        int x1 = xb.getLeft();
        int x2 = xb.getRight();

        int lineY = y - metrics.getAscent();

        g.setColor(b.getLineColor());
        ColorUtil.drawHorizontalLine(g, x1, x2, lineY);
    }

    private static void paintBottomDecoration(FontMetrics metrics, Graphics g, int y, @Nullable Colors b, PaintBounds xb) {
         if (b == null) {
            return;
        }

        int x1 = xb.getLeft();
        int x2 = xb.getRight();

        // Example: ascent 12, height 16, baseline 100 put the top line at 88 and this one at 103,
        // the row's last pixel row.
        int lineY = y - metrics.getAscent() + metrics.getHeight() - 1;

        g.setColor(b.getLineColor());
        ColorUtil.drawHorizontalLine(g, x1, x2, lineY);
    }
}
