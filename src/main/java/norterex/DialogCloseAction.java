package norterex;

import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Cancels a dialog, as closing its window does. The key is the button's mnemonic;
 * KeyEvent.VK_UNDEFINED gives none.
 */
public final class DialogCloseAction extends BaseAction {
	private final DialogContent dialog;

	public DialogCloseAction(@NotNull DialogContent dialog, @NotNull String name, int mnemonic) {
		super(name);
		this.dialog = dialog;
		if (mnemonic != KeyEvent.VK_UNDEFINED) {
			putValue(MNEMONIC_KEY, Integer.valueOf(mnemonic));
		}
	}

	public void doAction() {
		dialog.onCancel();
	}
}
