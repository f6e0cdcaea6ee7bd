package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Preferences page: the command that opens a directory, e.g. in a file manager or terminal.
 */
public final class DirectoryToolPanel implements OptionsPanel {
	private final ParentWindow parent;
	private final LabeledTextField commandField = new LabeledTextField( "Command:" );

	public DirectoryToolPanel( @NotNull ParentWindow parent ) {
		this.parent = parent;
	}

	public String getTitle() {
		return "Directory Tool";
	}

	@NotNull
	public JComponent createComponent() {
		final MnemonicAssigner assigner = MnemonicAssigner.create();
		commandField.addToPanel( assigner );
		assigner.assign();
		return OptionsDialogBase.column(
				WrappingLabel.createWrappedLabel( "The command that opens a directory; ${directory} stands for its path.", UiFonts.getDefaultFont(), 400 ),
				OptionsDialogBase.row( commandField ) );
	}

	public void setDirectoryCommand( @NotNull DirectoryCommand command ) {
		commandField.setText( command.getCommand() );
	}

	/**
	 * A command without ${directory} would open the same place every time; the user is asked
	 * before it is taken.
	 */
	public void saveDirectoryCommand( @NotNull DirectoryCommand command ) throws ValidationException2 {
		final String text = commandField.getText();
		if ( text != null && text.indexOf( "${directory}" ) < 0
				&& !Dialogs.askYesNo( getTitle(), "The command does not contain ${directory}.", "It will not be told which directory to open.", "Keep", true, parent ) ) {
			throw new ValidationException2( commandField, "Please add ${directory} to the command.", null );
		}
		command.setCommand( text );
	}
}
