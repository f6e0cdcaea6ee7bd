package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Preferences page: the user name and e-mail git records in commits, kept in the user's global git
 * configuration.
 */
public final class UserInfoOptionsPage implements OptionsPanel {
	private final LabeledTextField nameField = new LabeledTextField( "Name:" );
	private final LabeledTextField emailField = new LabeledTextField( "E-Mail:" );
	private final int descriptionWidth;

	/**
	 * @param descriptionWidth the width the description wraps at
	 */
	public UserInfoOptionsPage( int descriptionWidth ) {
		this.descriptionWidth = descriptionWidth;
	}

	public String getTitle() {
		return "User Information";
	}

	@NotNull
	public JComponent createComponent() {
		final MnemonicAssigner assigner = MnemonicAssigner.create();
		nameField.addToPanel( assigner );
		emailField.addToPanel( assigner );
		assigner.assign();
		return OptionsDialogBase.column(
				WrappingLabel.createWrappedLabel( "The name and e-mail address are stored in the global Git configuration and recorded in every commit.",
						UiFonts.getDefaultFont(), descriptionWidth ),
				OptionsDialogBase.row( nameField ),
				OptionsDialogBase.row( emailField ) );
	}

	public void loadSettings( @NotNull GitUserConfig config ) {
		nameField.setText( config.getName() );
		emailField.setText( config.getEmail() );
	}

	/**
	 * An e-mail address needs an '@'; empty fields remove the entries.
	 */
	public void saveSettings( @NotNull GitUserConfig config ) throws ValidationException2 {
		final String email = emailField.getText();
		if ( email != null && email.indexOf( '@' ) < 0 ) {
			throw new ValidationException2( emailField, "Please enter a valid e-mail address.", null );
		}
		config.setName( nameField.getText() );
		config.setEmail( email );
	}
}
