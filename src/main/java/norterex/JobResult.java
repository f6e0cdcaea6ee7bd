package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What a background job leaves to be done on the event thread once it has finished, such as
 * showing its result.
 */
public interface JobResult extends TaskResult {

	void execute(@NotNull ParentWindow parentWindow);

	default void apply(@NotNull ParentWindow parentWindow) {
		execute(parentWindow);
	}
}
