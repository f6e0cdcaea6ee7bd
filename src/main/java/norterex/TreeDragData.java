package norterex;

import java.util.Collections;
import java.util.List;

import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a drag within a tree carries: the dragged paths and the path of their common parent.
 */
public final class TreeDragData {
	@Nullable
	private final TreePath sourceParent;
	private final List nodes;

	public TreeDragData(@Nullable TreePath sourceParent, @NotNull List nodes) {
		this.sourceParent = sourceParent;
		this.nodes = Collections.unmodifiableList(nodes);
	}

	@Nullable
	public TreePath getSourceParent() {
		return sourceParent;
	}

	/**
	 * The dragged TreePaths.
	 */
	@NotNull
	public List getNodes() {
		return nodes;
	}

	/**
	 * True if something is dragged and every path is a child of the source parent.
	 */
	public boolean isValid() {
		if (sourceParent == null || nodes.isEmpty()) {
			return false;
		}
		for (Object node : nodes) {
			if (!sourceParent.equals(((TreePath) node).getParentPath())) {
				return false;
			}
		}
		return true;
	}
}
