/*
 * Drop location covering a whole tree row. Its bounds are the row's path bounds with the origin
 * moved to screen coordinates, and its index is always 0, so autoExpandNode can expand it.
 */
package norterex;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

final class TreePathDropLocation extends BoundsItem implements TreeDropLocation {
    private final TreePath path;

    public TreePathDropLocation(final TreePath _path, final JTree tree) {
        // boundsOnScreen runs before the null checks, so a null path or tree fails inside it
        // rather than with IllegalArgumentException.
        super(boundsOnScreen(_path, tree));
        if (_path == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (tree == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.path = _path;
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
        return 0;
    }

    private static Rectangle boundsOnScreen(final TreePath path, final JTree tree) {
        final Rectangle pathBounds = tree.getPathBounds(path);
        // Only the origin is converted; width and height stay as in tree space.
        final Point point = pathBounds.getLocation();
        SwingUtilities.convertPointToScreen(point, tree);
        pathBounds.x = point.x;
        pathBounds.y = point.y;
        return pathBounds;
    }
}
