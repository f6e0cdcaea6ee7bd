package norterex;

/**
 * A settings record lacks a key that must be present.
 */
public class MissingSettingException extends SettingsLoadException {

	public MissingSettingException(String message) {
		super(message);
	}
}
