/*
 * Builds a preferences page with a single check box and maps it onto the conflict settings, where
 * remembering means a stored window state is present. loadSettings ticks the box when a state
 * exists, and saveSettings drops or creates one.
 */
package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Preferences page of the conflict solver: whether it reopens where it was last closed.
 */
public final class ToolOptionsPanel implements OptionsPanel {
	private final int descriptionWidth;
	private final boolean showDescription;
	private final CheckBoxField rememberCheckBox = new CheckBoxField( "Remember the size and position of the conflict solver window" );

	public ToolOptionsPanel( int descriptionWidth, boolean showDescription ) {
		this.descriptionWidth = descriptionWidth;
		this.showDescription = showDescription;
	}

	public String getTitle() {
		return "Conflict Solver";
	}

	@NotNull
	public JComponent createComponent() {
		final MnemonicAssigner assigner = MnemonicAssigner.create();
		rememberCheckBox.addToPanel( assigner );
		assigner.assign();
		// Without a description the page holds only the check box; with one, a label wrapped to
		// descriptionWidth sits above it.
		if ( !showDescription ) {
			return OptionsDialogBase.column( rememberCheckBox.getComponent() );
		}
		return OptionsDialogBase.column(
				WrappingLabel.createWrappedLabel( "The conflict solver resolves conflicting changes of a merge, rebase or cherry-pick.",
						UiFonts.getDefaultFont(), descriptionWidth ),
				rememberCheckBox.getComponent() );
	}

	public void loadSettings( @NotNull ConflictSettings settings ) {
		rememberCheckBox.setSelected( settings.getDialogState() != null );
	}

	/**
	 * Forgetting drops the stored window state.
	 */
	public void saveSettings( @NotNull ConflictSettings settings ) {
		if ( !rememberCheckBox.isSelected() ) {
			settings.setDialogState( null );
		} else if ( settings.getDialogState() == null ) {
			settings.setDialogState( new FrameState() );
		}
	}
}
