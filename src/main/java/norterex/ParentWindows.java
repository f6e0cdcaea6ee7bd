package norterex;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

import org.jetbrains.annotations.NotNull;

/**
 * Parent windows for dialogs that have no window of their own at hand.
 */
public enum ParentWindows {
	/**
	 * The program's active window; without one the dialog is shown on its own.
	 */
	DEFAULT,
	/**
	 * No window: the dialog is shown on its own.
	 */
	NONE;

	@NotNull
	public ParentWindow get() {
		return new ParentWindow() {
			public int show(@NotNull DialogContent dialog) {
				return EdtGuard.runOnEdt(new ShowTask(dialog, getWindow())).intValue();
			}

			public void focus() {
				final Window window = getWindow();
				if (window != null) {
					window.toFront();
					window.requestFocus();
				}
			}
		};
	}

	private Window getWindow() {
		if (this == NONE) {
			return null;
		}
		final Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		return window != null && window.isShowing() ? window : null;
	}

	private static final class ShowTask implements Provider<Integer> {
		private final DialogContent dialog;
		private final Window owner;

		ShowTask(DialogContent dialog, Window owner) {
			this.dialog = dialog;
			this.owner = owner;
		}

		public Integer produce() {
			return Integer.valueOf(dialog.showModal(owner));
		}
	}
}
