/*
 * Error message dialog for a failed connection with three buttons: open the proxy settings,
 * cancel, or OK. HttpConnector shows it and turns a false result into CancelledException.
 */
package norterex;

import javax.swing.JButton;

import org.jetbrains.annotations.NotNull;

final class ProxyErrorDialog extends MessageDialog {
	private final String title;
	private final ProxySettings settings;
	private final ParentWindow parent;

	public ProxyErrorDialog(@NotNull String title, @NotNull String msgDetail, @NotNull String question,
	                        @NotNull ProxySettings settings, @NotNull ParentWindow parent) {
		super(ERROR_TYPE, CommonTexts.dialogTitle(), title, msgDetail);

		// The question argument, not the title, is kept and becomes the title passed to the proxy
		// settings action.
		this.title = question;
		this.settings = settings;
		this.parent = parent;
	}

	/** @impl */
	protected JButton createButtons(@NotNull ButtonBar buttonBar, @NotNull MnemonicAssigner mnemonicAssigner) {
		// The settings button edits the same ProxySettings object used for the retry, so a retry
		// after OK uses the new values.
		buttonBar.addButton(ProxySettingsDialog.createDialog(title, settings, parent), ButtonPlacement.DEFAULT);
		createButton(CommonTexts.cancelLabel(), 1, ButtonPlacement.CANCEL, buttonBar, null);
		JButton okButton = createButton(CommonTexts.okLabel(), 2, ButtonPlacement.DEFAULT, buttonBar, null);
		return okButton;
	}
}
