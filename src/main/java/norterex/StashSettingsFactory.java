/*
 * Creates a new StashSaveSettings when a StashSettings record is read.
 */
package norterex;

final class StashSettingsFactory implements RecordFactory {
	public Persistable create() {
		return new StashSaveSettings();
	}
}
