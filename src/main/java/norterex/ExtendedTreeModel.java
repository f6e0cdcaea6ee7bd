package norterex;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;

/**
 * Tree model of TreeNodeItems that knows the one ExtendedTree showing it. The tree hands itself
 * over through configureTree when it is created with this model.
 */
public class ExtendedTreeModel extends DefaultTreeModel {
	private ExtendedTree tree;

	public ExtendedTreeModel(@NotNull TreeNodeItem root) {
		super(root);
	}

	@Override
	public TreeNodeItem getRoot() {
		return (TreeNodeItem) super.getRoot();
	}

	public final TreeNodeItem getRootNode() {
		return getRoot();
	}

	/**
	 * The tree, or null before a tree has been created with this model.
	 */
	public final ExtendedTree getTree() {
		return tree;
	}

	/**
	 * Subclasses add their listeners to the tree; they must call super first.
	 */
	protected void configureTree(@NotNull ExtendedTree tree) {
		this.tree = tree;
	}

	public final void expandPath(@NotNull TreePath path) {
		tree.expandPath(path);
	}
}
