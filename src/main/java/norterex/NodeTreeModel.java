package norterex;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tree model of the output view. Its nodes fire their own change events through it.
 */
public final class NodeTreeModel extends DefaultTreeModel {
	@Nullable
	private ExtendedTree tree;

	public NodeTreeModel() {
		super(null);
	}

	/**
	 * The tree showing the model, or null before one was created.
	 */
	@Nullable
	public ExtendedTree getTree() {
		return tree;
	}

	void setTree(@NotNull ExtendedTree tree) {
		this.tree = tree;
	}

	public void fireNodesChanged(@NotNull TreeModelEvent event) {
		for (TreeModelListener listener : getTreeModelListeners()) {
			listener.treeNodesChanged(event);
		}
	}

	public void fireNodesInserted(@NotNull TreeModelEvent event) {
		for (TreeModelListener listener : getTreeModelListeners()) {
			listener.treeNodesInserted(event);
		}
	}

	public void fireNodesRemoved(@NotNull TreeModelEvent event) {
		for (TreeModelListener listener : getTreeModelListeners()) {
			listener.treeNodesRemoved(event);
		}
	}
}
