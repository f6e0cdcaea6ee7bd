package norterex;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

/**
 * Shows dialogs for a window. While a dialog is open the window's action group is disabled, so no
 * other action of that window starts meanwhile.
 */
public final class ActionParent implements ParentWindow {
	private final ActionGroup group;
	private final ParentWindow target;

	/**
	 * Shows the dialogs in front of the window.
	 */
	public ActionParent(@NotNull ActionGroup group, @NotNull final Window window) {
		this(group, new ParentWindow() {
			public int show(@NotNull DialogContent dialog) {
				return dialog.showModal(window.isShowing() ? window : null);
			}

			public void focus() {
				window.toFront();
				window.requestFocus();
			}
		});
	}

	/**
	 * Shows the dialogs through another parent.
	 */
	public ActionParent(@NotNull ActionGroup group, @NotNull ParentWindow target) {
		this.group = group;
		this.target = target;
	}

	public int show(@NotNull final DialogContent dialog) {
		// Background jobs ask through here too (errors, questions): the dialog runs on the EDT.
		if (!SwingUtilities.isEventDispatchThread()) {
			return EdtGuard.runOnEdt((Provider<Integer>) () -> show(dialog));
		}
		boolean enabled = group.isSatisfied();
		group.setEnabled(false);
		try {
			return target.show(dialog);
		}
		finally {
			group.setEnabled(enabled);
		}
	}

	public void focus() {
		target.focus();
	}
}
