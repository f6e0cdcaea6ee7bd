package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens repository files in the editor configured for them.
 */
public interface CompareOpener {
	/**
	 * Prepares opening the item in the background; the result opens it on the event thread. Null
	 * when the item cannot be opened.
	 */
	@Nullable
	TaskResult createEditTask(@NotNull RepoItem item, @NotNull ParentWindow parent) throws BaseException;
}
