/*
 * Creates an empty Preferences as the root record when a file is read.
 */
package norterex;

final class PreferencesFactory implements RecordFactory {
	public Persistable create() {
		return new Preferences();
	}
}
