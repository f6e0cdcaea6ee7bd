package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps which working trees of a project window are selected.
 */
public interface ProjectSelection {
	/**
	 * Replaces the selection with the given roots.
	 */
	void setSelection(@NotNull Set roots);
}
