package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Thrown when the input of a dialog or settings page is not valid. Carries the offending field,
 * if any, a message and optional details.
 */
public class ValidationException2 extends Exception {

	/**
	 * The selected license file is not valid.
	 */
	public static ValidationException2 invalidFile() {
		return new ValidationException2(null, LicenseStrings.invalidFileHint(), LicenseStrings.invalidFileMessage());
	}

	/**
	 * The input could not be verified, e.g. because a connection failed.
	 */
	public static ValidationException2 create() {
		return new ValidationException2(null, "The input could not be verified.", null);
	}

	@Nullable
	private final FieldSpec field;
	@Nullable
	private final String details;

	public ValidationException2(@Nullable FieldSpec field, String message, @Nullable String details) {
		super(message);
		this.field = field;
		this.details = details;
	}

	@Nullable
	public FieldSpec getField() {
		return field;
	}

	@Nullable
	public String getDetails() {
		return details;
	}
}
