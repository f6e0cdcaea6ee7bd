/*
 * Shows the full row of a JTree whose cell is cut off at the right edge of the visible area while
 * the mouse is over it. On each move, findRootPaneAt records the hovered path, row and bounds. The
 * first qualifying move swaps the window's glass pane for a RowHighlightPane that paints the row,
 * and later moves only repaint. Leaving the tree, moving to a row that does not qualify, or
 * resizing, moving, showing or hiding the tree restores the saved glass pane and clears the hover
 * state.
 */
package norterex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JTree;
import javax.swing.RootPaneContainer;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.TreePath;

public final class TreeRowHighlighter extends MouseInputAdapter implements ComponentListener {
    /**
     * Read once when the class loads, default true; RowHighlightPane uses it for row stripes and
     * selection colours.
     */
    static final boolean treeStriped = StringUtils2.getBoolean("q.lookAndFeel.treeStriped", true);

    private final JComponent glassPane = new RowHighlightPane(this);
    final JTree tree;

    /**
     * The root pane's own glass pane while ours is installed; non-null means ours is installed.
     */
    private Component savedGlassPane;
    TreePath hoveredPath;
    int hoveredRow;
    Rectangle hoveredBounds;

    public static void install(final JTree sourceTree) {
        if (sourceTree == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        final TreeRowHighlighter highlighter = new TreeRowHighlighter(sourceTree);
        sourceTree.addMouseListener(highlighter);
        sourceTree.addMouseMotionListener(highlighter);
        sourceTree.addComponentListener(highlighter);
    }

    private TreeRowHighlighter(final JTree sourceTree) {
        super();
        this.tree = sourceTree;
    }

    public void componentResized(final ComponentEvent event) {
        clearHover();
    }

    public void componentMoved(final ComponentEvent event) {
        clearHover();
    }

    public void componentShown(final ComponentEvent event) {
        clearHover();
    }

    public void componentHidden(final ComponentEvent event) {
        clearHover();
    }

    @Override
    public void mouseMoved(final MouseEvent event) {
        // Besides finding the root pane, this call stores the hovered path, row and bounds.
        final JRootPane rootPane = findRootPaneAt(event.getX(), event.getY());
        if (rootPane == null) {
            clearHover();
            return;
        }
        // Already installed: the hover fields were just updated, so a repaint draws the new row.
        if (this.savedGlassPane != null) {
            rootPane.repaint();
            return;
        }
        // Kept so clearHover can put it back.
        this.savedGlassPane = rootPane.getGlassPane();
        // Non-opaque, so the window stays visible everywhere except the painted row.
        this.glassPane.setOpaque(false);
        rootPane.setGlassPane(this.glassPane);
        this.glassPane.setVisible(true);
        this.glassPane.repaint();
    }

    @Override
    public void mousePressed(final MouseEvent event) {
        // Repaints while the overlay is shown, since its paint reads the row's current selection
        // state.
        if (this.savedGlassPane != null) {
            final JRootPane rootPane = this.getTreeRootPane();
            rootPane.repaint();
        }
    }

    @Override
    public void mouseReleased(final MouseEvent event) {
        if (this.savedGlassPane != null) {
            final JRootPane rootPane = this.getTreeRootPane();
            rootPane.repaint();
        }
    }

    @Override
    public void mouseExited(final MouseEvent event) {
        clearHover();
    }

    private JRootPane getTreeRootPane() {
        JRootPane rootPane = null;
        // Walks up to the top; later matches overwrite earlier ones, so the outermost root pane
        // wins, and null results if none is found.
        for (Container container = this.tree.getParent(); container != null; container = container.getParent()) {
            if (container instanceof RootPaneContainer) {
                rootPane = ((RootPaneContainer)container).getRootPane();
            }
            else {
                if (!(container instanceof JRootPane)) {
                    continue;
                }
                rootPane = (JRootPane)container;
            }
        }
        return rootPane;
    }

    // Returns the root pane only when the row under the mouse is cut off at the right edge of the visible area.
    private JRootPane findRootPaneAt(final int x, final int y) {
        final TreePath path = this.tree.getPathForLocation(x, y);
        if (path == null) {
            return null;
        }
        final int row = this.tree.getRowForPath(path);
        if (row < 0) {
            return null;
        }
        final Rectangle bounds = this.tree.getPathBounds(path);
        if (bounds == null) {
            return null;
        }
        final Rectangle visibleRect = this.tree.getVisibleRect();
        // Rows partly scrolled out vertically are skipped: bounds.y must lie between the visible
        // top and the visible bottom minus the row height.
        if (!Ranges.inRange((long) visibleRect.y, (long) bounds.y, (long) (visibleRect.y + visibleRect.height - bounds.height))) {
            return null;
        }
        // The row must start inside but end past the right edge, e.g. visible x 0, width 300 and
        // row width 120 allow x from 181 to 299.
        if (!Ranges.inRange((long) (visibleRect.x + visibleRect.width - bounds.width + 1), (long) bounds.x, (long) (visibleRect.x + visibleRect.width - 1))) {
            return null;
        }
        this.hoveredPath = path;
        this.hoveredRow = row;
        this.hoveredBounds = bounds;
        return this.getTreeRootPane();
    }

    private void clearHover() {
        if (this.savedGlassPane != null) {
            this.glassPane.setVisible(false);
            this.getTreeRootPane().setGlassPane(this.savedGlassPane);
            this.savedGlassPane = null;
        }
        // hoveredRow is left as is; paint checks hoveredPath first.
        this.hoveredPath = null;
        this.hoveredBounds = null;
    }
}
