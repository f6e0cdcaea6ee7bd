package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A window that dialogs are shown in front of.
 */
public interface ParentWindow {
	/**
	 * Shows the dialog modally and returns the code it was closed with.
	 */
	int show(@NotNull DialogContent dialog);

	/**
	 * Brings the window to the front.
	 */
	void focus();
}
