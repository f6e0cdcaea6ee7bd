/*
 * Creates a new GlobalProjectSettings when a GlobalProjectSettings record is read.
 */
package norterex;

final class GlobalProjectSettingsFactory implements RecordFactory {
	public Persistable create() {
		return new GlobalProjectSettings();
	}
}
