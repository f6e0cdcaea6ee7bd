/*
 * Dialog that asks for an SVN username, password and whether the password should be stored.
 * Existing credentials prefill the fields, the username is required, and buildCredentials turns
 * the entries into new SvnCredentials for the dialog's location.
 */
package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public final class SvnLoginDialog extends BaseDialog implements FieldVisitable {
	private final LabeledTextField usernameField;
	private final TextInputField passwordField;
	private final CheckBoxField storeCheckBox;
	private final SvnUrl location;
	private final KnownHostsStore secretStore;

	/**
	 * location and secretStore must not be null. hint and credentials may be null and are then
	 * skipped.
	 */
	public SvnLoginDialog(SvnUrl location, String hint, SvnCredentials credentials, KnownHostsStore secretStore) {
		if (location == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (secretStore == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");

		super("Login to SVN repository", "Provide the credentials for authenticating to the SVN repository " +
				location.toString() + ".");

		this.location = location;
		this.secretStore = secretStore;

		usernameField = new LabeledTextField("Username");
		usernameField.setColumns(15);

		passwordField = new TextInputField("Password");
		passwordField.setColumns(15);

		storeCheckBox = new CheckBoxField("Store password");

		if (hint != null) {
			setHint(hint);
		}

		// Prefill runs before the username default, so a stored username wins over the system one.
		if (credentials != null) {
			loadCredentials(credentials);
		}

		// Falls back to the JVM's user.name property only when no username was loaded.
		if (usernameField.getText() == null) {
			usernameField.setText(System.getProperty("user.name"));
		}

		setTitle("SVN Authentication");

		getOkButton().setText("Login");

		// Only the username is bound, so the password is never validated and may be empty.
		BindingRegistry bindings = getBindings();
		bindings.bind(usernameField, this);
	}

	/**
	 * Rejects only a null username; any other field passes.
	 */
	public void validate(@NotNull FormField field) throws ValidationException {
		if (field == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (field == usernameField && usernameField.getText() == null) {
			throw new ValidationException();
		}
	}

	@NotNull
	@Override
	protected JComponent buildPanel() {
		MnemonicAssigner listener = MnemonicAssigner.create();
		usernameField.addToPanel(listener);
		passwordField.addToPanel(listener);
		storeCheckBox.addToPanel(listener);
		listener.assign();

		FormBuilder factory = new FormBuilder();
		factory.addColumnNoStretch(0, new LayoutModel());
		factory.addGapColumn();
		factory.addFillColumn();

		factory.addRow();
		factory.addGapRow();
		factory.addRow();
		factory.addGapRow();
		factory.addRow();
		factory.addField(usernameField, 0, 0);
		factory.addField(passwordField, 2, 0);
		// The checkbox sits on the third content row, in the fill column under the two text
		// fields.
		factory.add(storeCheckBox.getComponent(), 4, 2, true, true, true, false);

		JComponent result = factory.build();
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	@Override
	protected void onOk() {
		super.onOk();

		if (usernameField.getText() == null) {
			usernameField.setEnabled(false);
		} else {
			passwordField.setEnabled(false);
		}
	}

	/**
	 * Credentials are keyed by the location's string form. The password goes to secretStore, which
	 * keeps it only when the checkbox is selected.
	 */
	@NotNull
	public SvnCredentials buildCredentials(PasswordStore context) throws ConnectionException {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		SvnCredentials credentials = SvnCredentials.createWithUrl(context, location.toString());
		credentials.setUsername(usernameField.getText());
		credentials.storePassword(passwordField.getText(), storeCheckBox.isSelected(), secretStore);

		if (credentials == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return credentials;
	}

	/**
	 * Copies username and password into the fields. The checkbox reflects isKeyUsable rather than
	 * the stored-password flag.
	 */
	private void loadCredentials(@NotNull SvnCredentials credentials) {
		if (credentials == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		usernameField.setText(credentials.getUsername());

		String password;
		try {
			// No secret store is passed, so only a password held by the credentials themselves can
			// be returned. A ConnectionException is replaced by UnsupportedOperation without its
			// cause.
			password = credentials.getPassword(null);
		} catch (ConnectionException e) {
			throw new UnsupportedOperation();
		}

		passwordField.setText(password);
		storeCheckBox.setSelected(credentials.isKeyUsable());
	}
}
