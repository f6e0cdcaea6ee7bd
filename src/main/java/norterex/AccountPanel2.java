package norterex;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public final class AccountPanel2 implements AccountView<SshProviderSettings>, AccountEditor<SshProviderSettings>, FieldVisitable {
    public AccountPanel2(@NotNull NodeFactory resourcePath, @NotNull HostingMessages file, @NotNull ParentWindow path) {
        this.messages = file;
        this.domainField = new LabeledTextField("Domain");
        this.userNameField = new LabeledTextField("User Name");
        this.passwordField = new TextInputField("Password");
        this.createButton = ActionComponents.createButton(new BrowserLinkAction(Localizer2.translate("Create Account"), this.messages.getCreateAccountUrl(), "Opening " + resourcePath.getId() + " website.", path));
    }

    public void validate(@NotNull FormField field) throws ValidationException {
        if (field == this.domainField) {
            if (this.domainField.getText() == null)
                throw new ValidationException(this.messages.getMissingDomainMessage());
        } else if (field == this.userNameField) {
            if (this.userNameField.getText() == null)
                throw new ValidationException(this.messages.getMissingUserNameMessage());
        } else if (field == this.passwordField) {
            // an unchanged field stands for the already stored password
            if (!this.passwordField.isUnchanged() && this.passwordField.getTextOrNull() == null)
                throw new ValidationException(this.messages.getMissingPasswordMessage());
        }
    }

    public void loadSettings(@NotNull SshProviderSettings settings) {
        this.domainField.setText(settings.getDomain());
        this.userNameField.setText(settings.getUserName());
        if (settings.hasPassword())
            this.passwordField.showStoredPassword();
        else
            this.passwordField.setText(null);
    }

    @Override
    @NotNull
    public JComponent createComponent(@NotNull MnemonicAssigner resourceBundle) {
        resourceBundle.addButton(this.createButton);
        this.domainField.addToPanel(resourceBundle);
        this.userNameField.addToPanel(resourceBundle);
        this.passwordField.registerMnemonics(resourceBundle);

        FormBuilder b = new FormBuilder();
        b.addComponentColumn();
        b.addLabelGapColumn();
        b.addComponentColumn();
        b.addGapColumn();
        b.addFillColumn();
        b.addComponentRow();
        b.addGapRow();
        b.addComponentRow();
        b.addGapRow();
        b.addComponentRow();
        b.addGapRow();
        b.addComponentRow();
        b.addParagraphGapRow();
        b.addComponentRow();
        b.addFieldSpan(this.domainField, 0, 0, 1, 3);
        b.addFieldSpan(this.userNameField, 2, 0, 1, 3);
        b.addFieldSpan(this.passwordField, 4, 0, 1, 3);
        b.addFieldSpan(WrappingLabel.createWrappedLabel(this.messages.getDescription(), FontSettings2.getSmallFont(), 400), 6, 2, 1, 3);
        b.addField(this.createButton, 8, 2);
        return b.build();
    }

    @Override
    public void validateAndSave(@NotNull SshProviderSettings settings, @NotNull KnownHostsStore knownHostsStore) throws ConnectionException, ValidationException2 {
        try {
            this.validateField(this.domainField);
            this.validateField(this.userNameField);
        } catch (ValidationException ex) {
            throw new ValidationException2(this.userNameField, ex.getMessage(),
                    this.messages.getInvalidCredentialsHint());
        }
        try {
            this.validateField(this.passwordField);
        } catch (ValidationException ex) {
            throw new ValidationException2(this.passwordField, ex.getMessage(),
                    this.messages.getInvalidPasswordHint());
        }
        this.saveSettings(settings, knownHostsStore);
    }

    public void onChange(@NotNull BindingRegistry fieldForm) {
        fieldForm.addValidator(this.domainField, this);
        fieldForm.addValidator(this.userNameField, this);
        fieldForm.addValidator(this.passwordField, this);
    }

    public void saveSettings(@NotNull SshProviderSettings settings, @NotNull KnownHostsStore knownHostsStore) throws ConnectionException {
        settings.setDomain(this.domainField.getText());
        settings.setUserName(this.userNameField.getText());
        if (!this.passwordField.isUnchanged())
            settings.setPassword(this.passwordField.getPassword(), knownHostsStore);
    }

    public void setEnabled(boolean enabled) {
        this.domainField.setReadOnly(enabled);
        this.userNameField.setReadOnly(enabled);
        this.passwordField.setReadOnly(enabled);
        this.createButton.setEnabled(!enabled);
    }

    public void clearSettings(@NotNull SshProviderSettings settings) {
        settings.setDomain(null);
        settings.setUserName(null);
        settings.clearPassword();
    }

    private final LabeledTextField domainField;
    private final LabeledTextField userNameField;
    private final TextInputField passwordField;
    private final JButton createButton;
    @NotNull
    private final HostingMessages messages;

}
