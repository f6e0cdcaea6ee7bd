/*
 * Edits HTTP proxy settings through a checkbox and labeled fields: setSettings loads a
 * ProxySettings into the fields, build lays them out in a three-column form, and apply checks the
 * input and writes it back. A listener on the checkbox keeps the other fields enabled only while
 * it is selected. The user and password fields exist together or not at all, so every userField
 * null check guards passwordField as well.
 */
package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The fields of the HTTP proxy settings: whether a proxy is used, its host and port and, if asked
 * for, the user name and password to authenticate with.
 */
public final class ProxySettingsPanel {
	@Nullable
	private final String title;
	private final CheckBoxField useProxyField = new CheckBoxField("Use an HTTP proxy");
	private final LabeledTextField hostField = new LabeledTextField("Host");
	private final LabeledTextField portField = new LabeledTextField("Port");
	@Nullable
	private final LabeledTextField userField;
	@Nullable
	private final TextInputField passwordField;

	/**
	 * The title, if any, is shown above the fields.
	 */
	public ProxySettingsPanel(@Nullable String title, boolean withAuthentication) {
		this.title = title;
		// Both fields are created or left null by the same flag, which is why later code checks
		// only userField.
		userField = withAuthentication ? new LabeledTextField("User name") : null;
		passwordField = withAuthentication ? new TextInputField("Password") : null;
		hostField.setColumns(20);
		portField.setColumns(6);
		useProxyField.addListener(new FieldListener() {
			public void onChange(@NotNull FieldSpec field) {
				updateEnabled();
			}
		});
		// Brings the enabled state in line with the checkbox before any settings are loaded.
		updateEnabled();
	}

	public void setSettings(@NotNull ProxySettings settings) {
		// A proxy counts as in use exactly when the settings have a host.
		useProxyField.setSelected(settings.getHost() != null);
		hostField.setText(settings.getHost());
		portField.setText(String.valueOf(settings.getPort()));
		if (userField != null) {
			userField.setText(settings.getUser());
			passwordField.setText(settings.getPassword());
		}
		// Re-syncs the enabled state with the checkbox value just set.
		updateEnabled();
	}

	public void setMnemonics(@NotNull MnemonicAssigner mnemonics) {
		useProxyField.addToPanel(mnemonics);
		hostField.addToPanel(mnemonics);
		portField.addToPanel(mnemonics);
		if (userField != null) {
			userField.addToPanel(mnemonics);
			passwordField.addToPanel(mnemonics);
		}
	}

	@NotNull
	public JComponent build() {
		final FormBuilder builder = new FormBuilder();
		builder.addLabelColumn();
		builder.addGapColumn();
		builder.addFillColumn();
		int row = 0;
		if (title != null) {
			builder.newRow();
			builder.addGapRow();
			builder.add(WrappingLabel.createWrappedLabel(title, UiFonts.getDefaultFont(), 400), row, 0, 1, 3);
			// The title takes row 0 and the gap row 1, so the checkbox moves to row 2.
			row += 2;
		}
		builder.newRow();
		builder.add(useProxyField.getComponent(), row, 0, 1, 3);
		// Without a title, the checkbox is at row 0 and host gets gap row 1 and field row 2; port
		// then gets rows 3 and 4, user 5 and 6, password 7 and 8.
		row = addFieldRow(builder, hostField, row + 1);
		row = addFieldRow(builder, portField, row);
		if (userField != null) {
			row = addFieldRow(builder, userField, row);
			addFieldRow(builder, passwordField, row);
		}
		return builder.build();
	}

	/**
	 * Writes the fields to the settings; without a proxy the host is cleared.
	 */
	public void apply(@NotNull ProxySettings settings) throws ValidationException2 {
		if (!useProxyField.isSelected()) {
			// Only the host is cleared; port, user and password keep their old values.
			settings.setHost(null);
			return;
		}
		final String host = hostField.getText();
		if (host == null) {
			throw new ValidationException2(hostField, "Please enter the host of the proxy.", null);
		}
		final int port;
		try {
			// A null port text becomes "null" here and so fails parsing like any other non-number.
			port = Integer.parseInt(String.valueOf(portField.getText()));
		}
		catch (NumberFormatException ex) {
			throw new ValidationException2(portField, "Please enter the port of the proxy.", "The port must be a number from 1 to 65535.");
		}
		if (port < 1 || port > 65535) {
			throw new ValidationException2(portField, "Please enter the port of the proxy.", "The port must be a number from 1 to 65535.");
		}
		settings.setHost(host);
		settings.setPort(port);
		if (userField != null) {
			settings.setUser(userField.getText());
			// The password is set to an empty string when the field holds none, but only while a
			// user name is given; otherwise it is null.
			settings.setPassword(userField.getText() != null ? StringUtils2.orEmpty(passwordField.getText()) : null);
		}
	}

	private void updateEnabled() {
		final boolean enabled = useProxyField.isSelected();
		hostField.setEnabled(enabled);
		portField.setEnabled(enabled);
		if (userField != null) {
			userField.setEnabled(enabled);
			passwordField.setEnabled(enabled);
		}
	}

	/**
	 * Adds a gap row at the given index and the field in the row after it; returns the next free row.
	 */
	private static int addFieldRow(FormBuilder builder, FormField field, int row) {
		builder.addGapRow();
		builder.newRow();
		// The field goes one row below the gap row, so each field takes two rows.
		builder.addField(field, row + 1, 0);
		return row + 2;
	}
}
