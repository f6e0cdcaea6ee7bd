package norterex;

/**
 * A settings or XML text is not well-formed.
 */
public class SettingsParseException extends Exception {

	public SettingsParseException(String message) {
		super(message);
	}

	public SettingsParseException(String message, Throwable cause) {
		super(message, cause);
	}

	public SettingsParseException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
