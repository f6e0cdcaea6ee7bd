package norterex;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Form field with a single-line text field and an optional label. Every edit notifies the field
 * listeners.
 */
public class LabeledTextField extends FormField {
	private final JTextField textField = new JTextField();
	@Nullable
	private final JLabel label;
	private JComponent component;
	private FocusListener selectAllListener;

	/**
	 * A null label text gives a field without label.
	 */
	public LabeledTextField(@Nullable String labelText) {
		label = labelText != null ? new JLabel(labelText) : null;
		if (label != null) {
			label.setLabelFor(textField);
		}
		textField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				fireChanged();
			}

			public void removeUpdate(DocumentEvent e) {
				fireChanged();
			}

			public void changedUpdate(DocumentEvent e) {
				fireChanged();
			}
		});
	}

	/**
	 * Builds the component shown for this field; by default the input component itself.
	 */
	protected JComponent buildPanel() {
		return getInputComponent();
	}

	@NotNull
	@Override
	public final JComponent getComponent() {
		if (component == null) {
			component = buildPanel();
		}
		return component;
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
		textField.setEnabled(enabled);
		if (label != null) {
			label.setEnabled(enabled);
		}
	}

	@NotNull
	public final JTextField getTextField() {
		return textField;
	}

	/**
	 * The component the user types into.
	 */
	@NotNull
	public JComponent getInputComponent() {
		return textField;
	}

	@NotNull
	public JTextComponent getTextComponent() {
		return textField;
	}

	/**
	 * The trimmed text, or null if there is none.
	 */
	@Nullable
	public String getText() {
		String text = textField.getText().trim();
		return text.length() > 0 ? text : null;
	}

	public void setText(@Nullable String text) {
		textField.setText(text != null ? text : "");
	}

	public boolean isEmpty() {
		return getText() == null;
	}

	public void setColumns(int columns) {
		textField.setColumns(columns);
	}

	/**
	 * The field fills its cell; without columns an empty text field has no width of its own.
	 */
	@Override
	public boolean isStretched() {
		return true;
	}

	public void setReadOnly(boolean readOnly) {
		textField.setEditable(!readOnly);
	}

	/**
	 * With true, the whole text gets selected whenever the field gains the focus.
	 */
	public void setSelectAll(boolean selectAll) {
		if (selectAll == (selectAllListener != null)) {
			return;
		}
		if (selectAll) {
			selectAllListener = new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					textField.selectAll();
				}
			};
			textField.addFocusListener(selectAllListener);
		}
		else {
			textField.removeFocusListener(selectAllListener);
			selectAllListener = null;
		}
	}

	/**
	 * Moves the focus into the field, selecting its text if asked to.
	 */
	public void focus(boolean selectAll) {
		if (selectAll) {
			textField.selectAll();
		}
		textField.requestFocusInWindow();
	}
}
