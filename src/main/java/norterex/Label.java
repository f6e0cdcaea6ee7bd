/*
 * Builds a read-only form field: a borderless, transparent, non-editable text field whose value
 * the user can still select and copy. An optional caption label is tied to it. The factory methods
 * decide whether a caption exists, and every method that touches the caption checks it for null
 * first.
 */
package norterex;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Read-only form field: a caption and a value the user can select and copy.
 */
public final class Label extends FormField {
	@Nullable
	private final JLabel caption;
	private final JTextField value = new JTextField();

	/**
	 * A label without caption showing the text.
	 */
	@NotNull
	public static Label of(@Nullable String text) {
		Label label = new Label(null);
		label.setValue(text);
		return label;
	}

	@NotNull
	public static Label create(@NotNull String caption) {
		return new Label(caption);
	}

	@NotNull
	public static Label create(@NotNull String caption, @Nullable String value) {
		Label label = new Label(caption);
		label.setValue(value);
		return label;
	}

	/**
	 * A captioned label whose value is filled in later.
	 */
	@NotNull
	public static Label createEmpty(@NotNull String caption) {
		return new Label(caption);
	}

	private Label(@Nullable String captionText) {
		caption = captionText != null ? new JLabel(captionText) : null;
		value.setEditable(false);
		value.setOpaque(false);
		value.setBorder(BorderFactory.createEmptyBorder());
		if (caption != null) {
			caption.setLabelFor(value);
		}
	}

	@Nullable
	public String getValue() {
		// A null given to setValue comes back here as an empty string.
		return value.getText();
	}

	public void setValue(@Nullable String text) {
		value.setText(text != null ? text : "");
		// Moves the caret to the start so that a value longer than the field shows its beginning
		// instead of its end.
		value.setCaretPosition(0);
	}

	@NotNull
	@Override
	public JComponent getComponent() {
		return value;
	}

	@Override
	public JComponent getAuxComponent() {
		// Null for a label made without a caption, so the form has no caption to place.
		return caption;
	}

	@Override
	public void addToPanel(@NotNull MnemonicAssigner mnemonicAssigner) {
		if (caption != null) {
			mnemonicAssigner.addLabel(caption);
		}
	}

	@Override
	protected void updateEnabled() {
		value.setEnabled(isEnabled());
		if (caption != null) {
			caption.setEnabled(isEnabled());
		}
	}
}
