package norterex;

import java.util.Iterator;
import java.util.List;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;

/**
 * Brings the nodes below a model's root in line with the values of a data source. Nodes that
 * still stand for a value are kept, so their expansion survives; the others are removed, and new
 * values get new nodes. The model fires the matching insert, change and remove events.
 */
public final class TreeUpdater {
	private TreeUpdater() {
	}

	public static void update(@NotNull ExtendedTreeModel model, @NotNull TreeDataSource source, @NotNull TreeSelectionMode mode) {
		TreeNodeItem root = model.getRoot();
		updateChildren(model, source, root);
		// The root stays expanded: hidden, it would otherwise show no row at all.
		if (model.getTree() != null) {
			model.getTree().expandPath(new TreePath(root));
		}
		if (mode == TreeSelectionMode.FIRST_LEVEL && model.getTree() != null) {
			for (int i = 0; i < root.getChildCount(); i++) {
				model.getTree().expandPath(new TreePath(model.getPathToRoot(root.getChildAt(i))));
			}
		}
	}

	private static void updateChildren(ExtendedTreeModel model, TreeDataSource source, TreeNodeItem node) {
		List values = source.getChildren(node);
		int index = 0;
		for (Iterator it = values.iterator(); it.hasNext(); ) {
			Object value = it.next();
			TreeNodeItem kept = null;
			// Existing children ordered before the value no longer have one and are removed.
			while (index < node.getChildCount()) {
				TreeNodeItem child = (TreeNodeItem) node.getChildAt(index);
				int order = source.compare(child, value);
				if (order > 0) {
					break;
				}
				if (order == 0 && source.setValue(child, value)) {
					kept = child;
					model.nodeChanged(kept);
					break;
				}
				remove(model, child);
			}
			if (kept == null) {
				kept = source.createNode(value);
				source.insertChild(node, index, kept);
				model.nodesWereInserted(node, new int[] {index});
			}
			updateChildren(model, source, kept);
			index++;
		}
		// Children after the last value are left over.
		while (node.getChildCount() > index) {
			remove(model, (TreeNodeItem) node.getChildAt(node.getChildCount() - 1));
		}
	}

	private static void remove(ExtendedTreeModel model, TreeNodeItem child) {
		model.removeNodeFromParent((MutableTreeNode) child);
	}
}
