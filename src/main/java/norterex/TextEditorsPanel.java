/*
 * Preferences page with one check box that mirrors the editable flag of ItemModel. loadSettings
 * copies the flag into the box, and saveSettings writes the box's state back.
 */
package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Preferences page: the settings of the text editors built into the compare views.
 */
public final class TextEditorsPanel implements OptionsPanel {
	private final String title;
	private final CheckBoxField editableCheckBox = new CheckBoxField( "Allow editing of working tree files in the compare views" );

	public TextEditorsPanel( @NotNull String title ) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	@NotNull
	public JComponent createComponent() {
		final MnemonicAssigner assigner = MnemonicAssigner.create();
		editableCheckBox.addToPanel( assigner );
		// assign runs after the box has added its label, so that label is included when mnemonics
		// are given out.
		assigner.assign();
		return OptionsDialogBase.column( editableCheckBox.getComponent() );
	}

	public void loadSettings( @NotNull ItemModel settings ) {
		editableCheckBox.setSelected( settings.isEditable() );
	}

	public void saveSettings( @NotNull ItemModel settings ) {
		settings.setEditable( editableCheckBox.isSelected() );
	}
}
