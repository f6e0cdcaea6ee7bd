package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A tree node holding its children in order and a link to its parent.
 */
abstract class TreeNodeBase implements TreeNode {
	private final List<TreeNodeBase> children = new ArrayList<>();
	@Nullable
	private TreeNodeBase parent;

	@Nullable
	public TreeNodeBase getParent() {
		return this.parent;
	}

	public TreeNodeBase getChildAt(int index) {
		return this.children.get(index);
	}

	public int getChildCount() {
		return this.children.size();
	}

	public int getIndex(TreeNode node) {
		return this.children.indexOf(node);
	}

	public boolean getAllowsChildren() {
		return true;
	}

	public boolean isLeaf() {
		return this.children.isEmpty();
	}

	public Enumeration<? extends TreeNode> children() {
		return Collections.enumeration(new ArrayList<>(this.children));
	}

	/**
	 * A copy of the children, in order.
	 */
	@NotNull
	public List getChildren() {
		return new ArrayList<>(this.children);
	}

	/**
	 * The path from the root down to this node.
	 */
	@NotNull
	public TreePath getPath() {
		return this.parent == null ? new TreePath(this) : this.parent.getPath().pathByAddingChild(this);
	}

	/**
	 * The node must not have a parent yet.
	 */
	protected void insertChild(int index, @NotNull TreeNodeBase node) {
		Assert.check(node.parent == null);
		this.children.add(index, node);
		node.parent = this;
	}

	/**
	 * False when the node is no child of this one.
	 */
	protected boolean removeChild(@NotNull TreeNodeBase node) {
		if (!this.children.remove(node)) {
			return false;
		}
		node.parent = null;
		return true;
	}
}
