/*
 * Preferences page with one check box for whether the compare action uses the working tree file
 * instead of the index; loadSettings and saveSettings move its state from and to CompareSettings.
 */
package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Preferences page: what the compare action compares a file with.
 */
public final class CompareOptionsPanel implements OptionsPanel {
	private final CheckBoxField workingTreeCheckBox = new CheckBoxField( "Compare with the working tree file rather than the index" );

	public String getTitle() {
		return "Compare";
	}

	@NotNull
	public JComponent createComponent() {
		final MnemonicAssigner assigner = MnemonicAssigner.create();
		// Mnemonics are assigned after the field is added, so the assigner sees its label.
		workingTreeCheckBox.addToPanel( assigner );
		assigner.assign();
		return OptionsDialogBase.column( workingTreeCheckBox.getComponent() );
	}

	public void loadSettings( @NotNull CompareSettings settings ) {
		workingTreeCheckBox.setSelected( settings.hasConflicts() );
	}

	public void saveSettings( @NotNull CompareSettings settings ) {
		settings.setCompareWithWorkingTree( workingTreeCheckBox.isSelected() );
	}
}
