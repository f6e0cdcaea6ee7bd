package norterex;

/**
 * A license file that cannot be used: a required field is missing or malformed, or the file is not
 * signed by the vendor.
 */
public final class LicenseFormatException extends Exception {
	public LicenseFormatException() {
		super( LicenseStrings.invalidFileMessage() );
	}

	public LicenseFormatException( String message ) {
		super( message );
	}
}
