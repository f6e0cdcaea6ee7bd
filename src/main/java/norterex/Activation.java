package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A form field whose enabled state is driven by another field, see {@link Activations}.
 */
public final class Activation {
	private final FormField field;

	Activation(@NotNull FormField field) {
		this.field = field;
	}

	public void setActive(boolean active) {
		field.setEnabled(active);
	}
}
