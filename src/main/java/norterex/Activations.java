package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Enables form fields only while a check box or radio button is in a given state, and active
 * itself.
 */
public final class Activations {
	private Activations() {
	}

	@NotNull
	public static Activation of(@NotNull FormField field) {
		return new Activation(field);
	}

	/**
	 * The targets are enabled while the check box's selection equals state.
	 */
	public static void link(@NotNull final CheckBoxField toggle, final boolean state, @NotNull final Activation... targets) {
		FieldListener listener = new FieldListener() {
			public void onChange(@NotNull FieldSpec field) {
				apply(toggle.isActive() && toggle.isSelected() == state, targets);
			}
		};
		toggle.addListener(listener);
		listener.onChange(toggle);
	}

	/**
	 * The targets are enabled while the radio button is selected.
	 */
	public static void link(@NotNull final RadioButtonEditor toggle, @NotNull final Activation... targets) {
		FieldListener listener = new FieldListener() {
			public void onChange(@NotNull FieldSpec field) {
				apply(toggle.isActive() && toggle.isSelected(), targets);
			}
		};
		toggle.addListener(listener);
		listener.onChange(toggle);
	}

	private static void apply(boolean active, Activation[] targets) {
		for (Activation target : targets) {
			target.setActive(active);
		}
	}
}
