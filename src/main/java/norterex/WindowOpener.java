package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Opens further project windows.
 */
public interface WindowOpener {
	/**
	 * An action that opens a new project window.
	 */
	@NotNull
	BaseAction createAction();
}
