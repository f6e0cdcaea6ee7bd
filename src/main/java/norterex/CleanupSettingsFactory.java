/*
 * Creates a new CleanUpSettings when a CleanupSettings record is read.
 */
package norterex;

final class CleanupSettingsFactory implements RecordFactory {
	public Persistable create() {
		return new CleanUpSettings();
	}
}
