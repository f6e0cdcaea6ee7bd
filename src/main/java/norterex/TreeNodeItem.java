package norterex;

import javax.swing.tree.MutableTreeNode;

import org.jetbrains.annotations.NotNull;

/**
 * Node of an {@link ExtendedTreeModel}. Children are added through the node, or through the
 * model, which uses the {@link MutableTreeNode} methods.
 */
public class TreeNodeItem extends TreeNodeBase implements MutableTreeNode {
	private Object userObject;

	public void insertChild(int index, @NotNull TreeNodeItem child) {
		super.insertChild(index, child);
	}

	public void addChild(@NotNull TreeNodeItem child) {
		super.insertChild(getChildCount(), child);
	}

	/**
	 * Detaches the children, recursively, and this node from its parent.
	 */
	public void dispose() {
		for (Object child : getChildren()) {
			TreeNodeItem item = (TreeNodeItem) child;
			item.dispose();
		}
		removeFromParent();
	}

	public void insert(MutableTreeNode child, int index) {
		super.insertChild(index, (TreeNodeBase) child);
	}

	public void remove(int index) {
		removeChild(getChildAt(index));
	}

	public void remove(MutableTreeNode node) {
		removeChild((TreeNodeBase) node);
	}

	public void setUserObject(Object object) {
		userObject = object;
	}

	public Object getUserObject() {
		return userObject;
	}

	public void removeFromParent() {
		TreeNodeBase parent = getParent();
		if (parent != null) {
			((MutableTreeNode) parent).remove(this);
		}
	}

	/**
	 * Moves the node below the new parent, as its last child; null detaches it.
	 */
	public void setParent(MutableTreeNode newParent) {
		removeFromParent();
		if (newParent != null) {
			newParent.insert(this, newParent.getChildCount());
		}
	}
}
