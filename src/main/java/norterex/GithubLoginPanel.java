/*
 * Binds a GitHub user name field and a password or token field to a GithubCredentials account.
 * onValid fills the fields from the account, and validate checks one field at a time. onAction
 * validates both fields before onError copies them back into the account, and onChange registers
 * this panel as the validator of both fields. The token field can show a stored-password
 * placeholder, and an unchanged field is never written back, so the stored secret survives an edit
 * of the user name alone.
 */
package norterex;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Account panel for GitHub: the user name and the password or API token. While the account holds
 * no values, the fields show those of the older GitHub settings, if any.
 */
final class GithubLoginPanel implements AccountView<GithubCredentials>, AccountEditor<GithubCredentials>, FieldVisitable
{
	private final LabeledTextField userNameField;
	private final TextInputField tokenField;
	private final JButton createButton;
	private final GithubSettings settings;

	GithubLoginPanel(ParentWindow parent, GithubSettings settings)
	{
		this.settings = settings;
		userNameField = new LabeledTextField("User Name");
		tokenField = new TextInputField("Password or API Token");
		createButton = ActionComponents.createButton(new BrowserLinkAction(CommonTexts.translate("Create Account"), "https://github.com/signup", "Opening GitHub website.", parent));
	}

	public void validate(FormField field) throws ValidationException
	{
		if (field == userNameField)
		{
			if (userNameField.getText() == null)
			{
				throw new ValidationException("Please enter your GitHub user name.");
			}
		}
		else if (field == tokenField)
		{
			// an unchanged field stands for the already stored password or token
			if (!tokenField.isUnchanged() && tokenField.getText() == null)
			{
				throw new ValidationException("Please enter your GitHub password or API token.");
			}
		}
	}

	public void onValid(GithubCredentials credentials)
	{
		String userName = credentials.getUserName();
		// Settings may be null; the older user name is used only when the account has none.
		if (userName == null && settings != null)
		{
			userName = settings.getUserName();
		}
		userNameField.setText(userName);
		if (credentials.hasToken())
		{
			tokenField.showStoredPassword();
		}
		else
		{
			// Without a stored token the field gets the older settings' token, or null when there
			// are no older settings.
			tokenField.setText(settings != null ? settings.getToken() : null);
		}
	}

	public JComponent createComponent(MnemonicAssigner mnemonics)
	{
		mnemonics.addButton(createButton);
		userNameField.addToPanel(mnemonics);
		tokenField.addToPanel(mnemonics);

		FormBuilder b = new FormBuilder();
		b.addLabelColumn();
		b.addGapColumn();
		b.addLabelColumn();
		b.addGapColumn();
		b.addFillColumn();
		// Rows are counted in the order they are added, so the content rows used below are 0, 2, 4
		// and 6, the last one after the section gap.
		b.addRow();
		b.addGapRow();
		b.addRow();
		b.addGapRow();
		b.addRow();
		b.addRowGap(DialogSpaces.getCurrent().getSectionGap());
		b.addRow();
		b.addFieldSpan(userNameField, 0, 0, 1, 3);
		b.addFieldSpan(tokenField, 2, 0, 1, 3);
		b.add(WrappingLabel.createWrappedLabel("Use your GitHub user name together with your password or your API token.", UiFonts.getSmallFont(), 400), 4, 2, 1, 3);
		b.add(createButton, 6, 2);
		return b.build();
	}

	public void onAction(GithubCredentials credentials, KnownHostsStore knownHostsStore) throws ConnectionException, ValidationException2
	{
		try
		{
			// Each field is checked separately, so the thrown ValidationException2 names the first
			// failing field; nothing is written to the account when either check fails.
			validate(userNameField);
		}
		catch (ValidationException ex)
		{
			throw new ValidationException2(userNameField, ex.getMessage(), null);
		}
		try
		{
			validate(tokenField);
		}
		catch (ValidationException ex)
		{
			throw new ValidationException2(tokenField, ex.getMessage(), null);
		}
		onError(credentials, knownHostsStore);
	}

	public void onChange(BindingRegistry registry)
	{
		registry.addValidator(userNameField, this);
		registry.addValidator(tokenField, this);
	}

	public void onError(GithubCredentials credentials, KnownHostsStore knownHostsStore) throws ConnectionException
	{
		credentials.setUserName(userNameField.getText());
		if (!tokenField.isUnchanged())
		{
			// Only an edited field reaches setToken, which goes through the account's value store.
			credentials.setToken(tokenField.getText(), knownHostsStore);
		}
	}

	public void onError(GithubCredentials credentials)
	{
		// Clearing both values leaves the account with isValid returning false.
		credentials.setUserName(null);
		credentials.clearToken();
	}

	public void setEnabled(boolean enabled)
	{
		userNameField.setEnabled(enabled);
		tokenField.setEnabled(enabled);
		createButton.setEnabled(!enabled);
	}
}
