package norterex;

/**
 * Creates a DialogSettings for the record registered as "ActionSettings".
 */
final class ActionSettingsFactory implements RecordFactory {
	public Persistable create() {
		return new DialogSettings();
	}
}
