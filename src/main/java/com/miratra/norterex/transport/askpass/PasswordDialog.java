/*
 * Login dialog with a password field and a "Store password" check box whose starting state comes
 * from the constructor. The dialog registers itself as the validator of the password field,
 * confirm goes ahead only when the input is valid, and onOk then makes the field read-only.
 */
package com.miratra.norterex.transport.askpass;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import norterex.ActionBase;
import norterex.CheckBoxField;
import norterex.FieldVisitable;
import norterex.FormBuilder;
import norterex.FormField;
import norterex.MnemonicAssigner;
import norterex.TextInputField;
import norterex.ValidationException;

final class PasswordDialog extends ActionBase implements FieldVisitable {

    @NotNull
    private final TextInputField passwordField;
    @NotNull
    private final CheckBoxField storeCheckBox;

    public PasswordDialog(@NotNull String host, boolean store) {
        super(buildTitle(host), "Provide the credentials for authenticating to the repository.");
        setTitle("Login");
        getActionButton().setName("Login");
        passwordField = new TextInputField("Password");
        storeCheckBox = new CheckBoxField("Store password");
        storeCheckBox.setSelected(store);

        // Ties the password field to this dialog's validate method.
        getBindings().register(passwordField, this);
    }

    @NotNull
    @Override
    protected JComponent buildPanel() {
        MnemonicAssigner assigner = MnemonicAssigner.create();
        passwordField.addToPanel(assigner);
        storeCheckBox.addToPanel(assigner);
        // Assignment runs after both fields are added, so both take part.
        assigner.assign();

        FormBuilder builder = new FormBuilder();

        // The grid has label, gap and fill columns and three rows; the password field sits at
        // (0,0), row 1 stays empty, and the check box is placed in the fill column at row 2.
        builder.addLabelColumn();
        builder.addGapColumn();
        builder.addFillColumn();
        builder.addRow();
        builder.addRow();
        builder.addRow();
        builder.addField(passwordField, 0, 0);
        builder.add(storeCheckBox.getComponent(), 2, 2);

        return builder.build();
    }

    public void validate(@NotNull FormField field) throws ValidationException {
        // Only null text is rejected; the field argument is not used.
        if (passwordField.getText() == null)
            throw new ValidationException("A password is required to login to the repository.");
    }

    @Override
    protected void onOk() {
        super.onOk();
        // The field is made read-only after OK, so the value cannot change before getPassword
        // reads it.
        passwordField.setReadOnly(true);
    }

    @Override
    protected void confirm() {
        // Returning without super.confirm keeps the dialog open when the input is invalid.
        if (!isInputValid())
            return;
        super.confirm();
    }

    @Nullable
    public String getPassword() {
        return passwordField.getText();
    }

    public boolean isStorePassword() {
        return storeCheckBox.isSelected();
    }

    private static String buildTitle(String host) {
        // For the host "origin" this yields "Login to 'origin'".
        String sb = "Login to '" + host + "'";
        return sb;
    }
}
