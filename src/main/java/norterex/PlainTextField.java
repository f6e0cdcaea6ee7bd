package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A text field whose text is read as typed: not trimmed, and empty rather than null.
 */
final class PlainTextField extends LabeledTextField {
	PlainTextField(@Nullable String labelText) {
		super(labelText);
	}

	@NotNull
	@Override
	public String getText() {
		return getTextField().getText();
	}
}
