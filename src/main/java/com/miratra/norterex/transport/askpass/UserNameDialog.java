/*
 * Login dialog that asks only for a user name, with the same validation, confirm and read-only
 * steps as the password dialog. The dialog registers itself as the validator of its single field.
 */
package com.miratra.norterex.transport.askpass;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import norterex.ActionBase;
import norterex.FieldVisitable;
import norterex.FormBuilder;
import norterex.FormField;
import norterex.LabeledTextField;
import norterex.MnemonicAssigner;
import norterex.ValidationException;

final class UserNameDialog extends ActionBase implements FieldVisitable {

    @NotNull
    private final LabeledTextField userNameField;

    public UserNameDialog(@NotNull String host) {
        super(buildTitle(host), "Provide the user name for authenticating to the repository.");
        setTitle("Login");
        getActionButton().setName("Login");
        userNameField = new LabeledTextField("User name");

        // Ties the user name field to this dialog's validate method.
        getBindings().register(userNameField, this);
    }

    @NotNull
    @Override
    protected JComponent buildPanel() {
        MnemonicAssigner assigner = MnemonicAssigner.create();
        userNameField.addToPanel(assigner);
        assigner.assign();

        FormBuilder builder = new FormBuilder();

        // Same three-column, three-row grid as the password dialog; only row 0 holds a field.
        builder.addLabelColumn();
        builder.addGapColumn();
        builder.addFillColumn();
        builder.addRow();
        builder.addRow();
        builder.addRow();
        builder.addField(userNameField, 0, 0);

        return builder.build();
    }

    public void validate(@NotNull FormField field) throws ValidationException {
        // Rejected when getText returns null (no text). The field argument is ignored.
        if (userNameField.getText() == null)
            throw new ValidationException("A user name is required to login to the repository.");
    }

    @Override
    protected void onOk() {
        super.onOk();
        // The field is locked after OK, so getUserName returns the value that was confirmed.
        userNameField.setReadOnly(true);
    }

    @Override
    protected void confirm() {
        // Invalid input returns early, which keeps the dialog open.
        if (!isInputValid())
            return;
        super.confirm();
    }

    @Nullable
    public String getUserName() {
        return userNameField.getText();
    }

    private static String buildTitle(String host) {
        // For the host "origin" this yields "Login to 'origin'".
        String sb = "Login to '" + host + "'";
        return sb;
    }
}
