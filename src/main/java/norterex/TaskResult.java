package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The outcome of a background task, applied on the event thread once the task is done.
 */
public interface TaskResult {

	void apply(@NotNull ParentWindow parentWindow);
}
