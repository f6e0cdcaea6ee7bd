package norterex;

/**
 * A settings record could not be read or written, e.g. an unknown record type or a missing key.
 */
public class SettingsLoadException extends Exception {

	public SettingsLoadException(String message) {
		super(message);
	}

	public SettingsLoadException(String message, Throwable cause) {
		super(message, cause);
	}
}
