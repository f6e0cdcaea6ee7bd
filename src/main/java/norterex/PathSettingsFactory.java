/*
 * Creates a new PathSettings when a PathSettings record is read.
 */
package norterex;

final class PathSettingsFactory implements RecordFactory {
	public Persistable create() {
		return new PathSettings();
	}
}
