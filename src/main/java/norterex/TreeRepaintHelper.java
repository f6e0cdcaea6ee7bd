/*
 * Scrolls a tree to a path on the event thread and repaints that path's bounds every 50 ms until a
 * scroll to null stops it. scheduleScroll hands the work to ScrollToPathTask, which updates
 * lastScrolledPath and the timer. The timer's RepaintTickListener calls repaintLastPath.
 */
package norterex;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.Timer;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;

public final class TreeRepaintHelper {
    final ExtendedTree tree;

    /**
     * Extra space added around the path bounds before scrolling; null disables scrolling.
     */
    final Dimension scrollMargin;

    final Timer scrollTimer;

    /**
     * Shared with ScrollToPathTask and read on every timer tick.
     */
    TreePath lastScrolledPath;

    public TreeRepaintHelper(@NotNull ExtendedTree tree, Dimension scrollMargin) {

        this.scrollMargin = scrollMargin;
        this.tree = tree;

        scrollTimer = new Timer(50, new RepaintTickListener(this));
    }

    public void scheduleScroll(final TreePath path) {

        EdtGuard.runOnEdt(new ScrollToPathTask(this, path));
    }

    void repaintLastPath() {

        EdtGuard.assertEdt();

        Rectangle bounds = tree.getPathBounds(lastScrolledPath);
        // When no bounds are available, the repaint is skipped.
        if (bounds == null) {
            return;
        }
        tree.repaint(bounds);
    }
}
