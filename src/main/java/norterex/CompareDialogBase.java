package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the compare option dialogs: the content is built by the subclass and OK is accepted only
 * after validateInput passed; a failed validation is shown as the dialog's warning.
 */
abstract class CompareDialogBase extends BaseDialog {
	@NotNull
	private final DialogPanel panel;

	protected CompareDialogBase(@NotNull DialogPanel panel) {
		this.panel = panel;
	}

	protected abstract JComponent createContent();

	protected abstract void validateInput() throws ValidationException2;

	@NotNull
	protected final ActionParent getParent() {
		return panel.getParent();
	}

	/**
	 * Clears the warning and enables OK; runs before the content is built.
	 */
	protected void resetState() {
		setWarning(null);
		setOkEnabled(true);
	}

	@Override
	protected final JComponent buildPanel() {
		resetState();
		return createContent();
	}

	@Override
	protected void onOk() {
		try {
			validateInput();
		} catch (ValidationException2 e) {
			setWarning(e.getMessage());
			return;
		}
		super.onOk();
	}
}
