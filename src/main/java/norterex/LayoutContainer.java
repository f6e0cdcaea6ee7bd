package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A layout node that holds others: a group or a default location.
 */
public interface LayoutContainer {
	/**
	 * The nodes directly inside, in order.
	 */
	@NotNull
	List getChildNodes();

	/**
	 * This container as a default location, or null if it is a group.
	 */
	@Nullable
	DefaultLocation asDefaultLocation();

	/**
	 * This container as a group, or null if it is a default location.
	 */
	@Nullable
	LayoutContainer asGroup();

	/**
	 * The container that directly holds node, searched from this one down, or null.
	 */
	@Nullable
	LayoutContainer findContainer(@NotNull LayoutNode node);

	void addChildAt(@NotNull LayoutNode node, int index);

	/**
	 * Returns whether node was held here.
	 */
	boolean removeChild(@NotNull LayoutNode node);
}
