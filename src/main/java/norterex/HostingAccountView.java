/*
 * Edits the domain, user name and password of a hosting provider account held in
 * SshProviderSettings, with every prompt, hint and the sign-up link taken from a HostingMessages.
 * onValid loads the fields and validate checks a single field. onAction checks the domain, user
 * name and password in that order before onError writes them into the settings. The password field
 * can show a stored-password placeholder, and only an edited password is saved, so changing the
 * domain or user name keeps the stored one.
 */
package norterex;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public final class HostingAccountView implements AccountView<SshProviderSettings>, AccountEditor<SshProviderSettings>, FieldVisitable {
    public HostingAccountView(@NotNull NodeFactory provider, @NotNull HostingMessages messages, @NotNull ParentWindow window) {
        this.messages = messages;
        this.domainField = new LabeledTextField("Domain");
        this.userNameField = new LabeledTextField("User Name");
        this.passwordField = new TextInputField("Password");
        // The provider's id names the site in the status text of the sign-up link.
        this.createButton = ActionComponents.createButton(new BrowserLinkAction(CommonTexts.translate("Create Account"), this.messages.getCreateAccountUrl(), "Opening " + provider.getId() + " website.", window));
    }

    /**
     * Fields other than these three are accepted without a check.
     */
    public void validate(@NotNull FormField field) throws ValidationException {
        if (field == this.domainField) {
            if (this.domainField.getText() == null)
                throw new ValidationException(this.messages.getMissingDomainMessage());
        } else if (field == this.userNameField) {
            if (this.userNameField.getText() == null)
                throw new ValidationException(this.messages.getMissingUserNameMessage());
        } else if (field == this.passwordField) {
            // an unchanged field stands for the already stored password
            if (!this.passwordField.isUnchanged() && this.passwordField.getText() == null)
                throw new ValidationException(this.messages.getMissingPasswordMessage());
        }
    }

    public void onValid(@NotNull SshProviderSettings settings) {
        this.domainField.setText(settings.getDomain());
        this.userNameField.setText(settings.getUserName());
        // Unlike the domain and user name, the password text is never loaded; the field shows a
        // placeholder or is cleared.
        if (settings.hasPassword())
            this.passwordField.showStoredPassword();
        else
            this.passwordField.setText(null);
    }

    @Override
    @NotNull
    public JComponent createComponent(@NotNull MnemonicAssigner mnemonics) {
        mnemonics.addButton(this.createButton);
        this.domainField.addToPanel(mnemonics);
        this.userNameField.addToPanel(mnemonics);
        this.passwordField.addToPanel(mnemonics);

        FormBuilder b = new FormBuilder();
        b.addLabelColumn();
        b.addGapColumn();
        b.addLabelColumn();
        b.addGapColumn();
        b.addFillColumn();
        b.addRow();
        b.addGapRow();
        b.addRow();
        b.addGapRow();
        // Rows are counted in the order they are added: the fields sit on rows 0, 2 and 4, the
        // description on 6, and the button on 8 after the section gap.
        b.addRow();
        b.addGapRow();
        b.addRow();
        b.addRowGap(DialogSpaces.getCurrent().getSectionGap());
        b.addRow();
        b.addFieldSpan(this.domainField, 0, 0, 1, 3);
        b.addFieldSpan(this.userNameField, 2, 0, 1, 3);
        b.addFieldSpan(this.passwordField, 4, 0, 1, 3);
        b.add(WrappingLabel.createWrappedLabel(this.messages.getDescription(), UiFonts.getSmallFont(), 400), 6, 2, 1, 3);
        b.add(this.createButton, 8, 2);
        return b.build();
    }

    @Override
    public void onAction(@NotNull SshProviderSettings settings, @NotNull KnownHostsStore knownHostsStore) throws ConnectionException, ValidationException2 {
        // The checks run domain, user name, password; the first failure is rethrown as
        // ValidationException2 naming its field, and nothing is written to the settings.
        try {
            this.validate(this.domainField);
        } catch (ValidationException ex) {
            throw new ValidationException2(this.domainField, ex.getMessage(),
                    this.messages.getInvalidCredentialsHint());
        }
        try {
            this.validate(this.userNameField);
        } catch (ValidationException ex) {
            throw new ValidationException2(this.userNameField, ex.getMessage(),
                    this.messages.getInvalidCredentialsHint());
        }
        try {
            this.validate(this.passwordField);
        } catch (ValidationException ex) {
            throw new ValidationException2(this.passwordField, ex.getMessage(),
                    this.messages.getInvalidPasswordHint());
        }
        this.onError(settings, knownHostsStore);
    }

    /**
     * Registers this view as the validator of all three fields, so the form can call validate for
     * each of them.
     */
    public void onChange(@NotNull BindingRegistry fieldForm) {
        fieldForm.addValidator(this.domainField, this);
        fieldForm.addValidator(this.userNameField, this);
        fieldForm.addValidator(this.passwordField, this);
    }

    public void onError(@NotNull SshProviderSettings settings, @NotNull KnownHostsStore knownHostsStore) throws ConnectionException {
        settings.setDomain(this.domainField.getText());
        settings.setUserName(this.userNameField.getText());
        // The domain and user name are always overwritten, even with null; the password only when
        // edited.
        if (!this.passwordField.isUnchanged())
            settings.setPassword(this.passwordField.getText(), knownHostsStore);
    }

    public void setEnabled(boolean enabled) {
        this.domainField.setEnabled(enabled);
        this.userNameField.setEnabled(enabled);
        this.passwordField.setEnabled(enabled);
        this.createButton.setEnabled(!enabled);
    }

    /**
     * Unlike the two-argument onError, which saves the fields, this one discards the account's
     * values without reading any field.
     */
    public void onError(@NotNull SshProviderSettings settings) {
        settings.setDomain(null);
        settings.setUserName(null);
        settings.clearPassword();
    }

    /**
     * The same field objects back every component that createComponent builds.
     */
    private final LabeledTextField domainField;
    private final LabeledTextField userNameField;
    private final TextInputField passwordField;
    private final JButton createButton;
    @NotNull
    private final HostingMessages messages;

}
