package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * A node of a customizable layout, such as a tool bar or menu: a group of nodes, a default
 * location for entries, or a node carrying one entry.
 */
public interface LayoutNode {
	/**
	 * The group this node is, or null.
	 */
	@Nullable
	LayoutContainer getGroup();

	/**
	 * The default location this node is, or null.
	 */
	@Nullable
	DefaultLocation getDefaultLocation();

	/**
	 * The entry this node carries, or null.
	 */
	@Nullable
	LayoutEntry getEntry();
}
