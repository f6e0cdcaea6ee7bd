package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Thrown by a {@link FieldVisitable} when a field's input is not valid. The message, if any, is
 * shown to the user.
 */
public class ValidationException extends Exception {

	public ValidationException() {
		super();
	}

	public ValidationException(@Nullable String message) {
		super(message);
	}
}
