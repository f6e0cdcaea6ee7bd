package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Colours for the block marks of a diff side.
 */
public interface ColorProvider {
	/**
	 * Null for marks that are not decorated.
	 */
	@Nullable
	Colors getColors(LineStyle mark);
}
