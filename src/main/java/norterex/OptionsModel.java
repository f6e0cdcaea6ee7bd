package norterex;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The window the options pages show their dialogs in: the options dialog while it is open.
 * Its owner is set while the dialog is shown.
 */
public final class OptionsModel implements ParentWindow {
	private ParentWindow parent;

	/**
	 * The window the options dialog is shown for, null while it is closed.
	 */
	@Nullable
	public ParentWindow getParent() {
		return parent;
	}

	public void setParent( @Nullable ParentWindow parent ) {
		this.parent = parent;
	}

	public int show( @NotNull DialogContent dialog ) {
		return dialog.showModal( activeWindow() );
	}

	public void focus() {
		final Window window = activeWindow();
		if ( window != null ) {
			window.toFront();
		} else if ( parent != null ) {
			parent.focus();
		}
	}

	@Nullable
	private static Window activeWindow() {
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
	}
}
