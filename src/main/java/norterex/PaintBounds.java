/*
 * Per-paint values for LinePainter: the horizontal limits of the painted area, the font metrics,
 * and the tab size taken from the root view's decorator rather than the theme.
 */
package norterex;

import java.awt.FontMetrics;
import java.awt.Rectangle;

import org.jetbrains.annotations.NotNull;

/**
 * Line rendering constant area bounds.
 */
public final class PaintBounds {
    public PaintBounds(Rectangle bounds, FontMetrics metrics, EditorView rootView) {
        this.left = bounds.x;
        // right is x plus width: x 10 and width 100 give left 10 and right 110.
        this.right = bounds.x + bounds.width;
        this.metrics = metrics;
        this.tabSize = rootView.getDecorator().getTabSize();
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public FontMetrics getMetrics() {
        return metrics;
    }

    public int getTabSize() {
        return tabSize;
    }

    //------------------------------------------------------------------------------------------------------------------
    // --- PRIVATE
    // ---
    //------------------------------------------------------------------------------------------------------------------

    private final int left, right;
    @NotNull private final FontMetrics metrics;
    private final int tabSize;
}
