package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Line ending sources for saving a compared side.
 */
public final class CompareSources {
	private CompareSources() {
	}

	/**
	 * Keeps the line endings found in the side's text; a text without line break takes those of
	 * the side's codec.
	 */
	@NotNull
	public static ResultCallback createWorkingSource(@Nullable WriteOptions detected, @NotNull FileSide side) {
		return detected != null ? new WriteOptionsResult(detected) : side.getSettings();
	}
}
