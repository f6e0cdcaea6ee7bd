package norterex;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;

/**
 * Lets the repositories of a project be put into another order by dragging them within the
 * working tree. A drop reorders the project's root paths and hands the tree to the filter, which
 * brings the model into that order.
 */
final class TreeDnd extends TreeDropSupport {
    private final SetFilter filter;

    static void install(@NotNull ExtendedTree tree, @NotNull SetFilter filter) {
        new TreeDnd(tree, filter);
        TreeDragSource.install(tree, DnDConstants.ACTION_MOVE, new TreePathFilter() {
            public boolean accept(TreePath path) {
                return isRepository(path);
            }
        });
    }

    private TreeDnd(ExtendedTree tree, SetFilter filter) {
        super(tree);
        this.filter = filter;
    }

    /**
     * Repositories are dropped between repositories: above a row in its upper half, below it in
     * its lower half. The location is the row, with index 1 for above and 2 for below, so it is
     * never taken for a drop onto the row.
     */
    @Override
    protected TreeDropLocation getDropLocation(Point point, TreeDragData data, int action) {
        TreePath path = tree.getClosestPathForLocation(point.x, point.y);
        if (path == null || !isRepository(path) || !path.getParentPath().equals(data.getSourceParent())) {
            return null;
        }
        Rectangle bounds = tree.getPathBounds(path);
        boolean below = point.y >= bounds.y + bounds.height / 2;
        return PointDropLocation.create(bounds.x, below ? bounds.y + bounds.height : bounds.y, below ? 2 : 1, path, below ? 2 : 1, tree);
    }

    @Override
    protected void performDrop(TreePath sourceParent, List nodes, TreePath target, int index, int action, Point point) {
        RepositoryList list = (RepositoryList) ((ObjectNode) target.getParentPath().getLastPathComponent()).getValue();
        PerProjectSettings settings = list.getSettings().getSettings();
        List paths = new ArrayList(settings.getRootPaths().getPaths());
        List moved = new ArrayList();
        for (Iterator it = nodes.iterator(); it.hasNext(); ) {
            File file = fileOf((TreePath) it.next());
            if (paths.contains(file)) {
                moved.add(file);
            }
        }
        File targetFile = fileOf(target);
        if (moved.isEmpty() || moved.contains(targetFile)) {
            return;
        }
        paths.removeAll(moved);
        int position = paths.indexOf(targetFile);
        if (position < 0) {
            return;
        }
        paths.addAll(index == 2 ? position + 1 : position, moved);
        settings.setRootPaths(new RootPaths(paths));
        filter.filter(Collections.emptySet());
    }

    private static File fileOf(TreePath path) {
        return ((LocalRepoNode) ((ObjectNode) path.getLastPathComponent()).getValue()).getFile();
    }

    /**
     * A repository node directly below the project node.
     */
    private static boolean isRepository(TreePath path) {
        TreePath parent = path.getParentPath();
        return parent != null
                && path.getLastPathComponent() instanceof ObjectNode
                && parent.getLastPathComponent() instanceof ObjectNode
                && ((ObjectNode) path.getLastPathComponent()).getValue() instanceof LocalRepoNode
                && ((ObjectNode) parent.getLastPathComponent()).getValue() instanceof RepositoryList;
    }
}
