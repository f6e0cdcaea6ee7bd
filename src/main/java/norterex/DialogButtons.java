package norterex;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JRootPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates the buttons of a dialog that close it with a result code, and remembers the default
 * one: the first button placed as a default.
 */
public final class DialogButtons {
	@Nullable
	private JButton defaultButton;

	/**
	 * Adds a button to the bar that closes the dialog with the result; its mnemonic is assigned
	 * with the others, if an assigner is given.
	 */
	@NotNull
	public JButton create(@NotNull String text, int result, @NotNull ButtonPlacement placement, @NotNull DialogContent dialog,
			@NotNull ButtonBar buttonBar, @Nullable MnemonicAssigner mnemonics) {
		final JButton button = buttonBar.addButton(new CloseAction(text, result, dialog), placement);
		if (mnemonics != null) {
			mnemonics.addButton(button);
		}
		if (defaultButton == null && placement.isDefault()) {
			defaultButton = button;
		}
		return button;
	}

	@Nullable
	public JButton getDefaultButton() {
		return defaultButton;
	}

	/**
	 * Makes Enter press the default button in the window of the root pane.
	 */
	public void setDefaultButton(@Nullable JRootPane rootPane) {
		if (rootPane != null) {
			rootPane.setDefaultButton(defaultButton);
		}
	}

	private static final class CloseAction extends AbstractAction {
		private final int result;
		private final DialogContent dialog;

		CloseAction(String text, int result, DialogContent dialog) {
			super(text);
			this.result = result;
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent e) {
			dialog.close(result);
		}
	}
}
