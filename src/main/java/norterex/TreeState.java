package norterex;

/**
 * Model of a tree whose root is replaced as a whole; it starts with an empty placeholder root.
 */
public final class TreeState extends ExtendedTreeModel {
	public TreeState() {
		super(new TreeNodeItem());
	}
}
