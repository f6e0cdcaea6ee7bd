package norterex;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.Nullable;

/**
 * Iterates a node and all nodes below it, depth first, each parent before its children. A null
 * root gives no nodes.
 */
public final class TreeNodeIterator implements Iterator {
	private final Deque<TreeNode> pending = new ArrayDeque<TreeNode>();

	public TreeNodeIterator(@Nullable TreeNode root) {
		if (root != null) {
			pending.push(root);
		}
	}

	public boolean hasNext() {
		return !pending.isEmpty();
	}

	public Object next() {
		if (pending.isEmpty()) {
			throw new NoSuchElementException();
		}
		TreeNode node = pending.pop();
		for (int i = node.getChildCount() - 1; i >= 0; i--) {
			pending.push(node.getChildAt(i));
		}
		return node;
	}
}
