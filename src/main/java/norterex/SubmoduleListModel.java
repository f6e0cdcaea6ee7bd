/*
 * An editable combo box form field whose value is either an offered item or freely typed text.
 * Both item selection and every edit of the editor's document call fireChanged, so listeners hear
 * of each keystroke. setItems replaces the whole model, and getText reads the editor text. The
 * optional label follows the box's enabled state and is handed to the mnemonic assigner.
 */
package norterex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Form field for a submodule URL or path: one of the offered items, or any typed text.
 */
final class SubmoduleListModel extends FormField {
	@Nullable
	private final JLabel label;
	private final JComboBox comboBox = new JComboBox();

	public SubmoduleListModel(@Nullable String labelText) {
		label = labelText != null ? new JLabel(labelText) : null;
		if (label != null) {
			label.setLabelFor(comboBox);
		}
		comboBox.setEditable(true);
		comboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				fireChanged();
			}
		});
		((JTextComponent) comboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentListener() {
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
	 * Offers the items (Strings); with selectFirst the first one becomes the text.
	 */
	public void setItems(@NotNull List items, boolean selectFirst) {
		comboBox.setModel(new DefaultComboBoxModel(items.toArray()));
		// With selectFirst false or an empty list, the selection is set to null and the editor is
		// cleared. fireChanged then reports the new state.
		comboBox.setSelectedItem(selectFirst && !items.isEmpty() ? items.get(0) : null);
		fireChanged();
	}

	/**
	 * The trimmed text, or null if there is none.
	 */
	@Nullable
	public String getText() {
		// This reads the editor text rather than the selected item, so typed text that is not yet
		// committed counts. Whitespace-only text such as "  " gives null.
		final String text = ((JTextComponent) comboBox.getEditor().getEditorComponent()).getText().trim();
		return text.length() > 0 ? text : null;
	}

	@NotNull
	@Override
	public JComponent getComponent() {
		return comboBox;
	}

	@Override
	public JComponent getAuxComponent() {
		// This is null when the constructor got no label text.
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
		comboBox.setEnabled(isEnabled());
		if (label != null) {
			label.setEnabled(isEnabled());
		}
	}
}
