package norterex;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Form field with a multi-line text area in a scroll pane, titled by a label above it. Edits mark
 * the field modified and notify the field listeners.
 */
public final class TitledTextArea extends LabeledTextField {
	private final JTextArea textArea = UndoSupport.createTextArea();
	private final JScrollPane scrollPane = new JScrollPane(textArea);
	private boolean modified;

	public TitledTextArea(@NotNull String title) {
		super(title);
		((JLabel) getAuxComponent()).setLabelFor(textArea);
		textArea.getDocument().addDocumentListener(new DocumentListener() {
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

	/**
	 * Gives the area the font of texts.
	 */
	public void configure() {
		textArea.setFont(UiFonts.getTextFont());
	}

	@Override
	protected JComponent buildPanel() {
		return scrollPane;
	}

	@NotNull
	@Override
	public JComponent getInputComponent() {
		return textArea;
	}

	@NotNull
	@Override
	public JTextComponent getTextComponent() {
		return textArea;
	}

	@NotNull
	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	@Override
	protected void updateEnabled() {
		super.updateEnabled();
		textArea.setEnabled(isEnabled());
	}

	/**
	 * The trimmed text, or null if there is none.
	 */
	@Nullable
	@Override
	public String getText() {
		String text = textArea.getText().trim();
		return text.length() > 0 ? text : null;
	}

	@Override
	public void setText(@Nullable String text) {
		textArea.setText(text != null ? text : "");
	}

	public void setLineWrap(boolean wrap) {
		textArea.setLineWrap(wrap);
	}

	public void setWrapStyleWord(boolean word) {
		textArea.setWrapStyleWord(word);
	}

	/**
	 * Clearing the flag makes the current text the new starting point, so undo cannot go back
	 * before it.
	 */
	public void setModified(boolean modified) {
		this.modified = modified;
		if (!modified) {
			UndoSupport.getFor(textArea).undoManager.discardAllEdits();
		}
	}

	private void onEdit() {
		modified = true;
		fireChanged();
	}
}
