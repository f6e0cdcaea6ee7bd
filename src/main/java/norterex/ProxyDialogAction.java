/*
 * Action that opens a fresh proxy settings dialog for the given settings object each time it runs.
 */
package norterex;

final class ProxyDialogAction extends BaseAction {
	final String title;
	final ProxySettings settings;
	final ParentWindow parent;

	ProxyDialogAction(String title, ProxySettings settings, ParentWindow parent) {
		this.title = title;
		this.settings = settings;
		this.parent = parent;
	}

	/** @impl */
	public void doAction() {
		ProxySettingsDialog settingsDialog = new ProxySettingsDialog(title, settings, parent);
		// The dialog's result is not used; any change is applied by the dialog itself when OK is
		// pressed.
		Dialogs.showDialog(settingsDialog, parent);
	}
}
