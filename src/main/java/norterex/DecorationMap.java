package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Decoration colours of document lines.
 */
public interface DecorationMap {
	/**
	 * Null for a line without decoration.
	 */
	@Nullable
	Colors get(Item item);
}
