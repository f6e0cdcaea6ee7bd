/*
 * Preferences page for periodic clean-up: it builds a check box and a day-count spinner, copies a
 * CleanUpSettings into them on load, and writes them back on save.
 */
package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Preferences page: whether and how often repositories are cleaned up.
 */
public final class CleanUpPreferences implements OptionsPanel {
	private final CheckBoxField periodicCheckBox = new CheckBoxField( "Clean up repositories periodically" );
	/**
	 * The spinner is bounded to 1 through 365 days.
	 */
	private final SpinnerRow intervalRow = SpinnerRow.create( new LabeledComponentRow( "Every", "days" ), 1, 365 );

	public String getTitle() {
		return "Clean Up";
	}

	@NotNull
	public JComponent createComponent() {
		final MnemonicAssigner assigner = MnemonicAssigner.create();
		periodicCheckBox.addToPanel( assigner );
		intervalRow.getSpinnerField().addToPanel( assigner );
		// Both fields are registered before assign runs, so it sees every control on the page.
		assigner.assign();
		return OptionsDialogBase.column( periodicCheckBox.getComponent(), OptionsDialogBase.row( intervalRow.getSpinnerField() ) );
	}

	public void loadSettings( @NotNull CleanUpSettings settings ) {
		periodicCheckBox.setSelected( settings.isPeriodic() );
		intervalRow.setValue( settings.getIntervalDays() );
	}

	public void saveSettings( @NotNull CleanUpSettings settings ) throws ValidationException2 {
		// The interval is stored even while periodic clean-up is off, so it survives unticking and
		// re-ticking the box.
		settings.setIntervalDays( intervalRow.getValue() );
		settings.setPeriodic( periodicCheckBox.isSelected() );
	}
}
