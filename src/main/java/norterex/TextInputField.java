package norterex;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Form field for a password or passphrase: a masked text field with an optional label. The text is
 * taken as typed, without trimming. Every edit notifies the field listeners.
 */
public class TextInputField extends FormField {
	/**
	 * Shown in place of a password that is stored but not read back.
	 */
	private static final String STORED_PLACEHOLDER = "********";

	private final JPasswordField passwordField = new JPasswordField();
	@Nullable
	private final JLabel label;
	private boolean unchanged;

	/**
	 * A null label text gives a field without label.
	 */
	public TextInputField(@Nullable String labelText) {
		label = labelText != null ? new JLabel(labelText) : null;
		if (label != null) {
			label.setLabelFor(passwordField);
		}
		passwordField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				onEdit();
			}

			public void removeUpdate(DocumentEvent e) {
				onEdit();
			}

			public void changedUpdate(DocumentEvent e) {
				onEdit();
			}
		});
	}

	@NotNull
	@Override
	public JComponent getComponent() {
		return passwordField;
	}

	@Override
	public JComponent getAuxComponent() {
		return label;
	}

	@Override
	public void addToPanel(@NotNull MnemonicAssigner mnemonicAssigner) {
		if (label != null) {
			mnemonicAssigner.addLabel(label);
		}
	}

	@Override
	protected void updateEnabled() {
		boolean enabled = isEnabled();
		passwordField.setEnabled(enabled);
		if (label != null) {
			label.setEnabled(enabled);
		}
	}

	/**
	 * The entered text, or null if the field is empty.
	 */
	@Nullable
	public String getText() {
		String text = new String(passwordField.getPassword());
		return text.length() > 0 ? text : null;
	}

	public void setText(@Nullable String text) {
		passwordField.setText(text != null ? text : "");
		unchanged = false;
	}

	/**
	 * Shows that a password is stored without showing it; the field counts as unchanged until the
	 * user edits it.
	 */
	public void showStoredPassword() {
		passwordField.setText(STORED_PLACEHOLDER);
		unchanged = true;
	}

	/**
	 * True while the placeholder of {@link #showStoredPassword()} has not been edited.
	 */
	public boolean isUnchanged() {
		return unchanged;
	}

	public void setColumns(int columns) {
		passwordField.setColumns(columns);
	}

	/**
	 * The field fills its cell; without columns an empty password field has no width of its own.
	 */
	@Override
	public boolean isStretched() {
		return true;
	}

	public void setReadOnly(boolean readOnly) {
		passwordField.setEditable(!readOnly);
	}

	/**
	 * Moves the focus into the field, selecting its text if asked to.
	 */
	public void focus(boolean selectAll) {
		if (selectAll) {
			passwordField.selectAll();
		}
		passwordField.requestFocusInWindow();
	}

	private void onEdit() {
		unchanged = false;
		fireChanged();
	}
}
