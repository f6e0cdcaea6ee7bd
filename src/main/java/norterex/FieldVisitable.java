package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Validates the form fields it is registered for.
 */
public interface FieldVisitable {
	/**
	 * Throws if the input of the given field is not valid.
	 */
	void validate(@NotNull FormField field) throws ValidationException;
}
