/*
 * Lets the user choose which repository content to compare, previous or new, and which local file
 * to compare it with. The two radio buttons share one ButtonGroup and are enabled from the flags
 * CompareAction computes. The file field starts at the file passed in. validateInput rejects the
 * input with a ValidationException2 unless an existing regular file is chosen. CompareAction reads
 * the answers through isPreviousSelected and getLocalFile once the dialog is confirmed.
 */
package norterex;

import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

final class LocalCompareDialog extends CompareDialogBase {

	private final RadioButtonEditor previousRadio;
	private final RadioButtonEditor newRadio;
	private final KeyFileField localFileField;

	public LocalCompareDialog(boolean hasChanged, boolean isSupported, File file, ActionParent parentWindow) {
		super(new DialogPanel(parentWindow));
		this.setTitle(LogStrings.getCompareWithWorkingTreeLabel());
		this.getOkButton().setText(LogStrings.getCompareLabel());
		final ButtonGroup buttonGroup = new ButtonGroup();

		// repository content variants
		previousRadio = new RadioButtonEditor("Previous file content", buttonGroup);
		previousRadio.setEnabled(hasChanged);

		newRadio = new RadioButtonEditor("New file content", buttonGroup);
		newRadio.setEnabled(isSupported);

		// local file
		final FileChooserSettings field = new FileChooserSettings("Select Local File", parentWindow);
		final FileChooserComponent fcomp = FileFieldFactory.create(null, field, "Select Local File");
		localFileField = new KeyFileField("With Local File", fcomp, parentWindow);
		localFileField.setFile(file);

		// New content is preferred when it is enabled; otherwise previous content is selected,
		// even if it is disabled as well, a case CompareAction's assertion rules out.
		if (newRadio.isEnabled()) {
			newRadio.select();
		} else {
			previousRadio.select();
		}
	}

	protected void validateInput() throws ValidationException2 {
		final File localFile = localFileField.getFile();
		// A null field, a missing path and a directory all fail this check.
		if (localFile == null || !localFile.isFile()) {
			throw new ValidationException2(localFileField, "No (valid) local file selected.",
					"Please select the local file that you want to compare with the repository file content.");
		}
	}

	protected JComponent createContent() {
		// assign() runs only after all three editors are registered, so it sees every label at
		// once.
		final MnemonicAssigner itemListener = MnemonicAssigner.create();
		previousRadio.addToPanel(itemListener);
		newRadio.addToPanel(itemListener);
		localFileField.addToPanel(itemListener);
		itemListener.assign();
		// Three columns (label, gap, fill) and five rows alternating content and gap give content
		// rows 0, 2 and 4, which the add calls below target.
		final FormBuilder componentFactory = new FormBuilder();
		componentFactory.addLabelColumn();
		componentFactory.addGapColumn();
		componentFactory.addFillColumn();
		componentFactory.addRow();
		componentFactory.addRowGap();
		componentFactory.addRow();
		componentFactory.addRowGap();
		componentFactory.addRow();
		componentFactory.addField(LabelFactory.create("Compare", previousRadio), 0, 0);
		componentFactory.add(previousRadio.getComponent(), 0, 2, 1, 1, true, true, true, false);
		componentFactory.add(newRadio.getComponent(), 2, 2, 1, 1, true, true, true, false);
		componentFactory.addField(localFileField, 4, 0);
		final JComponent build = componentFactory.build();
		if (build == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return build;
		}
	}

	protected void resetState() {
		super.resetState();
		localFileField.setEnabled(false);
	}

	public boolean isPreviousSelected() {
		return previousRadio.isSelected();
	}

	public File getLocalFile() {
		return localFileField.getFile();
	}

}
