/*
 * Creates a new WindowSettings when a UiSettings record is read.
 */
package norterex;

final class UiSettingsFactory implements RecordFactory {
	public Persistable create() {
		return new WindowSettings();
	}
}
