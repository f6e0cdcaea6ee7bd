package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Layout of a tool bar: action ids in order, with separators (false) and expanding spacers (true)
 * between them. Applied to a builder, ids without a bound action are left out.
 */
public final class ToolBarSettings {
	private final List<Object> entries = new ArrayList<Object>();

	public void add(@NotNull ActionId id) {
		entries.add(id);
	}

	public void setSeparator(boolean spacer) {
		entries.add(Boolean.valueOf(spacer));
	}

	/**
	 * Removes every id and separator.
	 */
	public void clear() {
		entries.clear();
	}

	/**
	 * The ids and separator flags in order.
	 */
	@NotNull
	public List<Object> getEntries() {
		return java.util.Collections.unmodifiableList(entries);
	}

	/**
	 * Replaces the builder's items with this toolbar's.
	 */
	public void install(@NotNull ToolBarBuilder builder, @NotNull Map actions) {
		builder.clear();
		applyTo(builder, actions);
	}

	public void applyTo(@NotNull ToolBarBuilder builder, @NotNull Map actions) {
		for (Object entry : entries) {
			if (entry instanceof Boolean) {
				builder.setSeparator(((Boolean) entry).booleanValue());
			} else {
				BaseAction action = (BaseAction) actions.get(entry);
				if (action != null) {
					builder.addItem(action);
				}
			}
		}
	}
}
