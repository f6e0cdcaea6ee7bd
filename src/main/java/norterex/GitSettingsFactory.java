/*
 * Creates a new GitSettings when a GitSettings record is read.
 */
package norterex;

final class GitSettingsFactory implements RecordFactory {
	public Persistable create() {
		return new GitSettings();
	}
}
