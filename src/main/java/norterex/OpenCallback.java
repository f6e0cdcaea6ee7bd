package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the results of commands run for a window.
 */
public interface OpenCallback {

	/**
	 * The window dialogs and results of the commands belong to.
	 */
	@NotNull
	ParentWindow getParentWindow();

	/**
	 * Takes a command's result for applying it on the event thread.
	 */
	void open(@NotNull TaskResult result);
}
