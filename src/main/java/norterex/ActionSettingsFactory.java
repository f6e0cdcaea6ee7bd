package norterex;

/**
 * Creates a SettingsGroup for the record registered as "ActionSettings".
 */
final class ActionSettingsFactory implements RecordFactory {
	public Persistable create() {
		return new SettingsGroup();
	}
}
