/*
 * Creates a new CommitOptions when a CommitSettings record is read.
 */
package norterex;

final class CommitSettingsFactory implements RecordFactory {
	public Persistable create() {
		return new CommitOptions();
	}
}
