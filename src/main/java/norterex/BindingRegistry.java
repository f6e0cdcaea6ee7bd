package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The fields of a form, each with the validator that checks it. Validating the form asks every
 * validator about its active fields, in the order they were bound.
 */
public final class BindingRegistry {

	private final List<FormField> fields = new ArrayList<FormField>();
	private final List<FieldVisitable> validators = new ArrayList<FieldVisitable>();
	private final List<FieldListener> listeners = new ArrayList<FieldListener>();

	public void bind(@NotNull FormField field, @NotNull FieldVisitable validator) {
		fields.add(field);
		validators.add(validator);
		for (FieldListener listener : listeners) {
			field.addListener(listener);
		}
	}

	/**
	 * The listener hears of changes of every field bound, before or after.
	 */
	public void addListener(@NotNull FieldListener listener) {
		listeners.add(listener);
		for (FormField field : fields) {
			field.addListener(listener);
		}
	}

	public void register(@NotNull FormField field, @NotNull FieldVisitable validator) {
		bind(field, validator);
	}

	public void addValidator(@NotNull FormField field, @NotNull FieldVisitable validator) {
		bind(field, validator);
	}

	/**
	 * Throws for the first active field that is not valid.
	 */
	public void validate() throws ValidationException {
		for (int i = 0; i < fields.size(); i++) {
			final FormField field = fields.get(i);
			if (field.isActive()) {
				validators.get(i).validate(field);
			}
		}
	}
}
