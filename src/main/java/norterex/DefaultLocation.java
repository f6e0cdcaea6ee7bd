package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The place of a layout where entries go that the user has not placed elsewhere, in order.
 */
public final class DefaultLocation implements LayoutNode, LayoutContainer {
	private final List<LayoutEntry> entries = new ArrayList<LayoutEntry>();

	/**
	 * The entries, in order; the list is a copy.
	 */
	@NotNull
	public List getEntries() {
		return new ArrayList<LayoutEntry>(entries);
	}

	public void addEntryAt(@NotNull LayoutEntry entry, int index) {
		entries.add(index, entry);
	}

	public boolean removeEntry(@NotNull LayoutEntry entry) {
		return entries.remove(entry);
	}

	@Nullable
	public LayoutContainer getGroup() {
		return null;
	}

	@NotNull
	public DefaultLocation getDefaultLocation() {
		return this;
	}

	@Nullable
	public LayoutEntry getEntry() {
		return null;
	}

	/**
	 * A default location holds entries, not nodes.
	 */
	@NotNull
	public List getChildNodes() {
		return Collections.emptyList();
	}

	@NotNull
	public DefaultLocation asDefaultLocation() {
		return this;
	}

	@Nullable
	public LayoutContainer asGroup() {
		return null;
	}

	/**
	 * Holds the node when it holds the node's entry.
	 */
	@Nullable
	public LayoutContainer findContainer(@NotNull LayoutNode node) {
		LayoutEntry entry = node.getEntry();
		return entry != null && entries.contains(entry) ? this : null;
	}

	/**
	 * A default location keeps the node's entry.
	 */
	public void addChildAt(@NotNull LayoutNode node, int index) {
		addEntryAt(Assert.assertNotNull(node.getEntry()), index);
	}

	public boolean removeChild(@NotNull LayoutNode node) {
		LayoutEntry entry = node.getEntry();
		return entry != null && removeEntry(entry);
	}
}
