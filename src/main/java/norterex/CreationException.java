package norterex;

/**
 * A record factory could not create its record.
 */
public class CreationException extends SettingsLoadException {

	public CreationException(String message) {
		super(message);
	}
}
