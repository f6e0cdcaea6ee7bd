/*
 * Dialog that asks for a PKCS#12 client certificate file, its passphrase and whether the
 * passphrase should be stored. Fields are prefilled from existing KeyCredentials when given, and
 * the certificate and passphrase fields are validated through the base dialog's bindings.
 * buildCredentials turns the entries into new KeyCredentials, storing the passphrase through the
 * known-hosts secret store.
 */
package norterex;

import java.io.File;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class ClientCertificateDialog extends BaseDialog implements FieldVisitable {
	private final KeyFileField certificateField;
	private final TextInputField passphraseField;
	private final CheckBoxField storeCheckBox;
	private final KnownHostsStore secretStore;
	private final String repositoryName;
	private final SshKeyFileFactory credentialFactory;

	/**
	 * repositoryName, secrets, keyStore and owner must not be null. hint and credentials may be
	 * null and are then skipped.
	 */
	public ClientCertificateDialog(String repositoryName, String hint, KeyCredentials credentials,
			KnownHostsStore secrets, SshKeyFileFactory keyStore, ActionParent owner) {
		if (repositoryName == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (secrets == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		if (keyStore == null) throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		if (owner == null) throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");

		super("Client Certificate", "Provide the client certificate which is required for authentication " +
				"to SVN repository '" + repositoryName + "'.");

		this.repositoryName = repositoryName;
		this.credentialFactory = keyStore;
		this.secretStore = secrets;

		String fileChooserTitle = "Select Client Certificate";
		// The file chooser only offers files matching *.p12.
		FileExtensionFilter filter = new FileExtensionFilter("Certificate Files", "*.p12");
		FileChooserSettings field = new FileChooserSettings(fileChooserTitle, owner);
		FileChooserComponent factory = FileFieldFactory.create(filter, field, fileChooserTitle);

		certificateField = new KeyFileField("Certificate", factory, owner);
		passphraseField = new TextInputField("Passphrase");
		storeCheckBox = new CheckBoxField("Store passphrase");

		if (hint != null) {
			setHint(hint);
		}

		// Prefilling happens after all fields exist, because loadCredentials writes into them.
		if (credentials != null) {
			loadCredentials(credentials);
		}

		setTitle(AuthDialogs.getTitle());

		getOkButton().setText("Login");

		// Only these two fields are bound, so validate is called for them and never for the
		// checkbox.
		BindingRegistry bindings = getBindings();
		bindings.bind(certificateField, this);
		bindings.bind(passphraseField, this);
	}

	@NotNull
	@Override
	protected JComponent buildPanel() {
		// Mnemonics are assigned once, after all three fields are registered, so their letters do
		// not clash.
		MnemonicAssigner listener = MnemonicAssigner.create();
		certificateField.addToPanel(listener);
		passphraseField.addToPanel(listener);
		storeCheckBox.addToPanel(listener);
		listener.assign();

		FormBuilder factory = new FormBuilder();
		factory.addLabelColumn();
		factory.addGapColumn();
		factory.addFillColumn();

		// Three content rows with gap rows between them: certificate at row 0, passphrase at row 2
		// and the checkbox at row 4, in the fill column.
		factory.addRow();
		factory.addGapRow();
		factory.addRow();
		factory.addGapRow();
		factory.addRow();
		factory.addField(certificateField, 0, 0);
		factory.addField(passphraseField, 2, 0);
		factory.add(storeCheckBox.getComponent(), 4, 2, 1, 1, true, true, true, false);

		JComponent result = factory.build();
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	/**
	 * The certificate field is valid only when it names an existing regular file; a missing path
	 * or a directory fails. The passphrase field is always accepted, so an empty passphrase is
	 * allowed.
	 */
	public void validate(@NotNull FormField field) throws ValidationException {
		if (field == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (field == certificateField) {
			File certificateFile = certificateField.getFile();
			if (certificateFile == null) {
				throw new ValidationException();
			} else if (!certificateFile.isFile()) {
				throw new ValidationException();
			}

		} else if (field == passphraseField) {
			return;
		}
	}

	@Override
	protected void onOk() {
		super.onOk();

		if (certificateField.getText() == null) {
			certificateField.setEnabled(false);
		} else {
			passphraseField.setEnabled(false);
		}
	}

	/**
	 * The key is created from the chosen file and attached to fresh credentials for
	 * repositoryName. Its passphrase is then handed to the secret store, which keeps it only when
	 * the store checkbox is selected.
	 */
	@NotNull
	public KeyCredentials buildCredentials() throws ConnectionException {
		File certFile = certificateField.getFile();
		KeyCredentials credentials = KeyCredentials.forUrl(repositoryName);
		SshKeyFileAuth key = credentialFactory.create(certFile);

		credentials.setPrivateKey(key);
		key.setFile(certFile);
		// Runs after setFile, so the key already knows its file when the passphrase is stored.
		key.store(passphraseField.getText(), storeCheckBox.isSelected(), secretStore);

		if (credentials == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return credentials;
	}

	/**
	 * Does nothing when the credentials carry no private key, leaving the fields empty.
	 */
	private void loadCredentials(@NotNull KeyCredentials credentials) {
		if (credentials == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		SshKeyFileAuth privateKey = credentials.getPrivateKey();
		if (privateKey != null) {
			try {
				certificateField.setFile(credentials.getPrivateKey().getFile());
				// The passphrase is read with no secret store, so only a value already held by the
				// key can be returned.
				passphraseField.setText(privateKey.getPassphrase(null));
				storeCheckBox.setSelected(privateKey.isStorePassphrase());
			} catch (ConnectionException e) {
				// The checked ConnectionException is rethrown unchecked, because the constructor
				// that calls this method declares no exceptions.
				throw new UnsupportedOperation(e);
			}
		}
	}
}
