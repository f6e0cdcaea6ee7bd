/*
 * Drop location made of a screen point, an id, a tree path and an index. The factory takes
 * tree-relative coordinates and converts them to screen coordinates before building it.
 */
package norterex;

import java.awt.Point;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

final class PointDropLocation extends PointLocation implements TreeDropLocation {
    private final TreePath path;
    private final int index;

    /**
     * x and y are in the tree's coordinate space; path and tree must be non-null, or
     * IllegalArgumentException is thrown.
     */
    public static PointDropLocation create(final int x, final int y, final int id, final TreePath path, final int index, final JTree tree) {
        if (path == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (tree == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        final Point point = new Point(x, y);
        // Converted in place, so the values passed on to PointLocation are screen coordinates.
        SwingUtilities.convertPointToScreen(point, tree);
        final PointDropLocation pointDropLocation = new PointDropLocation(point.x, point.y, id, path, index);
        if (pointDropLocation == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return pointDropLocation;
    }

    private PointDropLocation(final int x, final int y, final int id, final TreePath path, final int index) {
        super(x, y, id);
        if (path == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        this.path = path;
        // Index handed on to performDrop; autoExpandNode only expands a node when it is 0.
        this.index = index;
    }

    @Override
    public TreePath getPath() {
        final TreePath path = this.path;
        if (path == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return path;
    }

    @Override
    public int getIndex() {
        return this.index;
    }
}
