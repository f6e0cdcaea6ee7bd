package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Configuration of a diff panel that knows which of its views has the focus.
 */
public interface Config2 {
	/**
	 * Null while neither view has the focus.
	 */
	@Nullable
	DiffView getFocusedView();
}
