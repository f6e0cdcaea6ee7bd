/*
 * Shows a login dialog for an SSH host and turns what the user enters into an SshConnection. The
 * constructor builds two cards, one for a private key file with passphrase and one for a password.
 * The authentication-type field switches between the cards through onChange and updateAuthPanel. A
 * username field exists only when no default user is given, and an optional existing connection
 * pre-fills the fields. onOk closes the dialog only when the input validates, and connect then
 * picks the key or password path by which card is shown.
 */
package com.miratra.norterex.transport.ssh;

import java.io.File;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import norterex.ConnectionException;
import norterex.DialogSpaces;
import norterex.PasswordStore;
import norterex.KnownHostsStore;
import norterex.SshKeyFileAuth;
import norterex.SshKeyFileFactory;
import norterex.Assert;
import norterex.UnexpectedStateException;
import norterex.WrappingLabel;
import norterex.UiFonts;
import norterex.ActionBase;
import norterex.ValidationException;
import norterex.FileChooserSettings;
import norterex.AuthTypeField;
import norterex.FormField;
import norterex.CheckBoxField;
import norterex.FileFieldFactory;
import norterex.FieldListener;
import norterex.FieldVisitable;
import norterex.BindingRegistry;
import norterex.KeyFileField;
import norterex.TextInputField;
import norterex.LabeledTextField;
import norterex.KeyedCardHolder;
import norterex.FieldSpec;
import norterex.FormBuilder;
import norterex.MnemonicAssigner;
import norterex.ParentWindow;

public final class SshCredentialsDialog extends ActionBase implements FieldListener, FieldVisitable
{
	/**
	 * Holds the two auth cards keyed "public-key" and "password". validate and connect consult
	 * which card is shown, not the auth type field directly.
	 */
	private final KeyedCardHolder authPanels = new KeyedCardHolder();

	private final LabeledTextField usernameField;
	private final AuthTypeField authTypeField;
	private final KeyFileField keyFileField;
	private final TextInputField passphraseField;
	private final CheckBoxField storePassphraseCheckBox;
	private final TextInputField passwordField;
	private final CheckBoxField storePasswordCheckBox;

	private final String defaultUser;
	private final KnownHostsStore knownHostsStore;
	private final String host;
	private final SshKeyFileFactory keyFileLoader;

	public SshCredentialsDialog(@NotNull String host, @Nullable String defaultUser, boolean isKeyFileAllowed, boolean isPasswordAllowed, @Nullable String hostKeyInfo, @Nullable SshConnection connection, @NotNull KnownHostsStore knownHostsStore, @NotNull SshKeyFileFactory keyFileLoader, @NotNull ParentWindow owner)
	{
		super("SSH Credentials", buildDescription(host, defaultUser));
		this.host = host;
		this.defaultUser = defaultUser;
		this.knownHostsStore = knownHostsStore;
		this.keyFileLoader = keyFileLoader;

		// Created only when the caller gives no default user, and it starts with the JVM's
		// user.name property. Later code tests it for null to choose the layout, the validation,
		// the first focus and the username passed to connect.
		usernameField = defaultUser == null ? new LabeledTextField("Username") : null;
		if(usernameField != null)
		{
			usernameField.setText(System.getProperty("user.name"));
		}
		authTypeField = AuthTypeField.create("Authentication Type", "Private Key", "Password", true);
		// The true option is the private key and the false option is the password, and each one is
		// enabled by the caller's flag.
		authTypeField.setOptionEnabled(true, isKeyFileAllowed);
		authTypeField.setOptionEnabled(false, isPasswordAllowed);
		// Private key is preselected when it is allowed; otherwise password is selected.
		authTypeField.setFirstSelected(isKeyFileAllowed);

		String dialogTitle = "Select Private Key File";
		FileChooserSettings fileChooserSettings = new FileChooserSettings(dialogTitle, owner);
		keyFileField = new KeyFileField("Private Key File", FileFieldFactory.create(null, fileChooserSettings, dialogTitle), owner);
		passphraseField = new TextInputField("Passphrase");
		storePassphraseCheckBox = new CheckBoxField("Store passphrase");

		passwordField = new TextInputField("Password");
		storePasswordCheckBox = new CheckBoxField("Store password");

		authTypeField.addListener(this);

		FormBuilder keyFileBuilder = new FormBuilder();
		keyFileBuilder.addLabelColumn();
		keyFileBuilder.addGapColumn();
		keyFileBuilder.addFillColumn();
		// Rows 0, 2, 4 and 6 hold the key file, the format note, the passphrase and the checkbox,
		// with gap rows between them. The note and checkbox go in column 2 so they line up under
		// the inputs rather than the labels.
		keyFileBuilder.addRow();
		keyFileBuilder.addGapRow();
		keyFileBuilder.addRow();
		keyFileBuilder.addGapRow();
		keyFileBuilder.addRow();
		keyFileBuilder.addGapRow();
		keyFileBuilder.addRow();
		keyFileBuilder.addField(keyFileField, 0, 0);
		keyFileBuilder.add(WrappingLabel.createLabel("Only private key files with OpenSSH format are supported.", UiFonts.getSmallFont()), 2, 2);
		keyFileBuilder.addField(passphraseField, 4, 0);
		keyFileBuilder.add(storePassphraseCheckBox.getComponent(), 6, 2, 1, 1, true, true, true, false);

		FormBuilder passwordBuilder = new FormBuilder();
		passwordBuilder.addLabelColumn();
		passwordBuilder.addGapColumn();
		passwordBuilder.addFillColumn();
		// Row 0 holds the password and row 2 its store checkbox, which sits in the input column.
		passwordBuilder.addRow();
		passwordBuilder.addGapRow();
		passwordBuilder.addRow();
		passwordBuilder.addField(passwordField, 0, 0);
		passwordBuilder.add(storePasswordCheckBox.getComponent(), 2, 2, 1, 1, true, true, true, false);

		authPanels.addCard(keyFileBuilder.build(), "public-key");
		authPanels.addCard(passwordBuilder.build(), "password");

		setTitle("SSH Authentication");
		getOkButton().setText("Login");

		// Pre-filling runs after the listener and the cards exist, and it may change the selected
		// auth type.
		if(connection != null)
		{
			loadFromConnection(connection);
		}

		// Shows the card that matches the selection left by the defaults and by any loaded
		// connection.
		updateAuthPanel();

		if(hostKeyInfo != null)
		{
			setHint(hostKeyInfo);
		}

		// Registers the username field (when present), the auth type field and the key file field
		// together with this dialog. validate below checks only the username and the key file.
		bindFields(getBindings());
	}

	public void onChange(@NotNull  FieldSpec sources)
	{
		updateAuthPanel();
	}

	@Override
	protected JComponent buildPanel()
	{
		MnemonicAssigner mnemonicAssigner = MnemonicAssigner.create();
		if(usernameField != null)
		{
			usernameField.addToPanel(mnemonicAssigner);
		}
		authTypeField.addToPanel(mnemonicAssigner);
		MnemonicAssigner publicKeyAssigner = mnemonicAssigner.createChild();
		keyFileField.addToPanel(publicKeyAssigner);
		passphraseField.addToPanel(publicKeyAssigner);
		storePassphraseCheckBox.addToPanel(publicKeyAssigner);
		MnemonicAssigner passwordAssigner = mnemonicAssigner.createChild();
		passwordField.addToPanel(passwordAssigner);
		storePasswordCheckBox.addToPanel(passwordAssigner);
		mnemonicAssigner.assign();

		// Without a username field, the auth type and the cards stack in one fill column.
		// Otherwise the username takes row 0 and a section gap follows, while the auth type (row
		// 2) and the cards (row 4) span all three columns.
		if(usernameField == null)
		{
			FormBuilder builder = new FormBuilder();
			builder.addFillColumn();
			builder.addRow();
			builder.addGapRow();
			builder.addRow();
			builder.add(authTypeField.getComponent(), 0, 0);
			builder.add(authPanels.getPanel(), 2, 0);

			return builder.build();
		}
		else
		{
			FormBuilder builder = new FormBuilder();
			builder.addLabelColumn();
			builder.addGapColumn();
			builder.addFillColumn();
			builder.addRow();
			builder.addRow(DialogSpaces.getCurrent().getSectionGap());
			builder.addRow();
			builder.addGapRow();
			builder.addRow();
			builder.addField(usernameField, 0, 0);
			builder.add(authTypeField.getComponent(), 2, 0, 1, 3);
			builder.add(authPanels.getPanel(), 4, 0, 1, 3);
			return builder.build();
		}
	}

	public void validate(@NotNull FormField field) throws ValidationException
	{
		// A null username text fails. The key file is checked only while its card is shown, so
		// password logins skip that check.
		if(usernameField != null && (field == usernameField))
		{
			if(usernameField.getText() == null)
			{
				throw new ValidationException("Please enter the user name to login.");
			}
		}
		else if(field == keyFileField)
		{
			if(!authPanels.isShown("public-key"))
			{
				return;
			}

			File file = keyFileField.getFile();
			// No selection, a path that doesn't exist or a directory all fail, with no message.
			if(file == null || !file.isFile())
			{
				throw new ValidationException();
			}
		}
	}

	@Override
	protected void onOpen()
	{
		super.onOpen();

		// Focus goes first to an empty username. Next, key auth focuses the passphrase if a key
		// file is already entered, else the key file; password auth focuses the password.
		if(usernameField != null && usernameField.isEmpty())
		{
			usernameField.focus(false);
		}
		else if(authTypeField.isFirstSelected())
		{
			if(keyFileField.getText() != null)
			{
				passphraseField.focus(true);
			}
			else
			{
				keyFileField.focus(true);
			}
		}
		else
		{
			passwordField.focus(true);
		}
	}

	@Override
	protected void onOk()
	{
		// Invalid input keeps the dialog open, and super.onOk() runs only after validation passes.
		if(!isInputValid())
		{
			return;
		}

		super.onOk();
	}

	@NotNull
	public SshConnection connect(@Nullable PasswordStore monitor) throws ConnectionException
	{
		// Uses the typed username, or else the default user. The default must be non-null here
		// because the field is absent only when a default was given.
		SshConnection connection = SshConnection.create(usernameField != null ? usernameField.getText() : (String) Assert.notNull(defaultUser), host, monitor);
		// The shown card decides the method, and the other method is cleared so the connection
		// carries exactly one.
		if(authPanels.isShown("public-key"))
		{
			File file = keyFileField.getFile();
			SshKeyFileAuth auth = keyFileLoader.create(file);
			auth.setFile(file);
			// The passphrase and the store choice go to the key auth together with the known-hosts
			// store.
			auth.store(passphraseField.getText(), storePassphraseCheckBox.isSelected(), knownHostsStore);
			connection.setKeyFileAuth(auth);
			connection.setPassword(null, false, knownHostsStore);
		}
		else
		{
			connection.setKeyFileAuth((SshKeyFileAuth) null);
			connection.setPassword(passwordField.getText(), storePasswordCheckBox.isSelected(), knownHostsStore);
		}

		return connection;
	}

	private void loadFromConnection(@NotNull SshConnection connection)
	{
		// A connection with key auth fills only the file and the store checkbox. Otherwise the
		// saved password is read, and a ConnectionException there is rethrown unchecked.
		if(connection.getKeyFileAuth() != null)
		{
			keyFileField.setFile(connection.getKeyFileAuth().getFile());
			storePassphraseCheckBox.setSelected(connection.getKeyFileAuth().isStorePassphrase());
		}
		else
		{
			try
			{
				passwordField.setText(connection.getPassword((KnownHostsStore) null));
				storePasswordCheckBox.setSelected(connection.isStorePassword());
			}
			catch(ConnectionException e)
			{
				throw new UnexpectedStateException(e);
			}
		}

		// The private key is selected when it is enabled and the connection used it, or when the
		// password option is disabled.
		authTypeField.setFirstSelected(authTypeField.isOptionEnabled(Boolean.TRUE) && (connection.getKeyFileAuth() != null || !authTypeField.isOptionEnabled(Boolean.FALSE)));
	}

	private void bindFields(BindingRegistry registry)
	{
		if(usernameField != null)
		{
			registry.register(usernameField, this);
		}
		registry.register(authTypeField, this);
		registry.register(keyFileField, this);
	}

	private void updateAuthPanel()
	{
		// The auth type field's true option maps to the key card.
		authPanels.showCard(authTypeField.isFirstSelected() ? "public-key" : "password");
	}

	@NotNull
	private static String buildDescription(@NotNull String host, @Nullable String defaultUser)
	{
		// Example: host "build" with default user "git" gives "Provide the credentials for
		// authenticating to the SSH server 'build' as user 'git'.", and with no user the " as
		// user" part is left out.
		StringBuilder buf = new StringBuilder();
		buf.append("Provide the credentials for authenticating to the SSH server '");
		buf.append(host);
		buf.append("'");
		if(defaultUser != null)
		{
			buf.append(" as user '");
			buf.append(defaultUser);
			buf.append("'");
		}
		buf.append('.');

		return buf.toString();
	}
}
