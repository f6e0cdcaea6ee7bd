/*
 * Static helpers for an ExtendedTree's selection. They read the selected nodes, set a single
 * selection with its parent expanded and scrolled into view, and compare paths by the identity of
 * their components.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.TreePath;

public class TreeSelectionUtil {
    /**
     * Returns null unless exactly one node is selected. It must be called on the event thread.
     * The node has the caller's type; the output tree's nodes are no TreeNodeItems.
     */
    public static <T extends TreeNodeBase> T getSingleSelectedNode(final ExtendedTree tree) {
        ThreadUtil.assertEventThread();
        final List selectedNodes = getSelectedNodes(tree);
        // The cast to T is unchecked, so a wrong type fails only where the caller uses the result.
        return (selectedNodes.size() == 1) ? (T)selectedNodes.get(0) : null;
    }

    public static List getSelectedNodes(final ExtendedTree tree) {
        final TreePath[] selectionPaths = tree.getSelectionModel().getSelectionPaths();
        if (selectionPaths == null) {
            return Collections.emptyList();
        }
        final List list = new ArrayList<Object>(selectionPaths.length);
        for (final TreePath treePath : selectionPaths) {
            final Object item = treePath.getLastPathComponent();
            // Null last components are skipped, so the list can be shorter than the number of
            // selected paths.
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    public static void setSelectedNode(final ExtendedTree tree, final TreeNodeBase item) {
        ThreadUtil.assertEventThread();
        // Null clears the selection.
        if (item == null) {
            tree.setSelectionPath(null);
            return;
        }
        final TreePath path = item.getPath();
        final TreePath parentPath = path.getParentPath();
        // The parent is expanded so the row exists for selecting and scrolling; the root has no
        // parent to expand.
        if (parentPath != null) {
            tree.expandPath(parentPath);
        }
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
    }

    public static boolean pathsEqual(final TreePath treePath, final TreePath treePath2) {
        if (treePath == treePath2) {
            return true;
        }
        if (treePath == null || treePath2 == null) {
            return false;
        }
        if (treePath.getPathCount() != treePath2.getPathCount()) {
            return false;
        }
        int i = treePath.getPathCount();
        while (i-- > 0) {
            // Components are compared with ==, from the last index down to 0, so equal but
            // distinct objects count as different.
            if (treePath.getPathComponent(i) != treePath2.getPathComponent(i)) {
                return false;
            }
        }
        return true;
    }
}
