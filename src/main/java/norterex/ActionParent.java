package norterex;

import java.awt.Window;

import org.jetbrains.annotations.NotNull;

/**
 * Shows dialogs in front of a window. While a dialog is open the window's action group is
 * disabled, so no other action of that window starts meanwhile.
 */
public final class ActionParent implements ParentWindow {
	private final ActionGroup group;
	private final Window window;

	public ActionParent(@NotNull ActionGroup group, @NotNull Window window) {
		this.group = group;
		this.window = window;
	}

	@NotNull
	public Window getWindow() {
		return window;
	}

	public int show(@NotNull DialogContent dialog) {
		boolean enabled = group.isSatisfied();
		group.setEnabled(false);
		try {
			return dialog.showModal(window.isShowing() ? window : null);
		}
		finally {
			group.setEnabled(enabled);
		}
	}

	public void focus() {
		window.toFront();
		window.requestFocus();
	}
}
