package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Configuration of a diff panel that knows which of its views has the focus.
 */
public interface FocusedViewProvider {
	/**
	 * Null while neither view has the focus.
	 */
	@Nullable
	DiffView getFocusedView();
}
