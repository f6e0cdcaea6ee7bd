/*
 * Builds a path entry from a text field with a chooser button beside it, keeping the label apart
 * for the form to place. The button passes the current file to the chooser and writes back any
 * file it returns. Every text change, whether typed or set through setFile, notifies the field's
 * change listeners. Reading goes through getText, which trims the text and turns blank text into
 * null.
 */
package norterex;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Form field for a file path, with a button that opens a chooser.
 */
public final class KeyFileField extends FormField {
	private final JLabel label;
	private final JTextField textField = new JTextField(30);
	private final JButton chooseButton;
	private final JPanel panel = new JPanel(new BorderLayout(4, 0));

	public KeyFileField(@NotNull String labelText, @NotNull final FileChooserComponent chooser, @NotNull final ParentWindow owner) {
		label = new JLabel(labelText);
		label.setLabelFor(textField);
		// The chooser starts from the current file, or from null when the field is blank; a null
		// result leaves the text as it was.
		chooseButton = new JButton(new AbstractAction("...") {
			public void actionPerformed(ActionEvent e) {
				File file = chooser.choose(owner, getFile());
				if (file != null) {
					setFile(file);
				}
			}
		});
		// setText on the text field also passes through this listener, so a file picked with the
		// button fires a change just as typing does.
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
		panel.setOpaque(false);
		panel.add(textField, BorderLayout.CENTER);
		panel.add(chooseButton, BorderLayout.EAST);
	}

	/**
	 * The entered file, or null while the field is empty.
	 */
	@Nullable
	public File getFile() {
		String text = getText();
		// Typed relative text such as "keys/id" stays relative here; only setFile writes absolute
		// paths.
		return text != null ? new File(text) : null;
	}

	public void setFile(@Nullable File file) {
		// Null empties the field, and getFile then reports null.
		textField.setText(file != null ? file.getAbsolutePath() : "");
	}

	/**
	 * The trimmed text, or null if there is none.
	 */
	@Nullable
	public String getText() {
		String text = textField.getText().trim();
		return text.length() > 0 ? text : null;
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

	@NotNull
	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public JComponent getAuxComponent() {
		return label;
	}

	@Override
	public void addToPanel(@NotNull MnemonicAssigner mnemonicAssigner) {
		mnemonicAssigner.addLabel(label);
		// The chooser button takes part in mnemonic assignment along with the label.
		mnemonicAssigner.addButton(chooseButton);
	}

	@Override
	protected void updateEnabled() {
		boolean enabled = isEnabled();
		label.setEnabled(enabled);
		textField.setEnabled(enabled);
		chooseButton.setEnabled(enabled);
	}
}
