package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the child values of tree nodes and turns values into nodes. TreeUpdater matches the
 * values against the existing child nodes with compare, in the order getChildren returns them.
 */
public interface TreeDataSource<T> {
	/**
	 * The child values of node, never null.
	 */
	@NotNull
	List getChildren(@NotNull TreeNodeItem node);

	@NotNull
	TreeNodeItem createNode(@NotNull T value);

	/**
	 * Gives an existing node a value that compares equal to its own. False means the node cannot
	 * take it and is replaced by a new one.
	 */
	boolean setValue(@NotNull TreeNodeItem node, @NotNull T value);

	void insertChild(@NotNull TreeNodeItem parent, int index, @NotNull TreeNodeItem child);

	void addChild(@NotNull TreeNodeItem parent, @NotNull TreeNodeItem child);

	/**
	 * Orders an existing node against a value; 0 means the node stands for that value.
	 */
	int compare(@NotNull TreeNodeItem node, @NotNull T value);
}
