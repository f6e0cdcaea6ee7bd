/*
 * Dialog that edits a ProxySettings object through a ProxySettingsPanel. The panel is filled from
 * the settings when the dialog is built and writes back to them only on OK. createDialog wraps the
 * opening of this dialog in a named action for use as a button.
 */
package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * A dialog for proxy settings.
 */
public final class ProxySettingsDialog extends AbstractSettingsPanel {
	private final ProxySettings settings;
	private final ProxySettingsPanel panel;
	private final ParentWindow parent;

	public static BaseAction createDialog(String title, ProxySettings settings, ParentWindow parent) {
		BaseAction action = new ProxyDialogAction(title, settings, parent);

		action.setName(CommonTexts.localize(CommonTexts.proxyTitle()));
		return action;
	}

	public ProxySettingsDialog(String title, @NotNull ProxySettings settings, @NotNull ParentWindow parent) {
		this.settings = settings;
		this.parent = parent;

		panel = new ProxySettingsPanel(title, true);
		// Filled at construction so the panel shows the current values when first displayed.
		panel.setSettings(settings);

		setTitle(CommonTexts.proxyTitle());
	}

	/**
	 * @impl
	 */
	protected @NotNull JComponent buildPanel() {
		// Mnemonics are registered by the panel and assigned before the panel's components are
		// built.
		MnemonicAssigner m = MnemonicAssigner.create();
		panel.setMnemonics(m);
		m.assign();

		return panel.build();
	}

	/**
	 * @impl
	 */
	protected void onOk() {
		try {
			// If validation fails, the error is reported and super.onOk is skipped.
			panel.apply(settings);
		}
		catch (ValidationException2 e) {
			ValidationErrorReporter reporter = new ValidationErrorReporter(parent);
			reporter.report(e);
			return;
		}
		super.onOk();
	}
}
