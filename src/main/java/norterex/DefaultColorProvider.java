/*
 * Supplies the default color record as a RecordFactory by delegating to
 * ColorDefaults.createDefault.
 */
package norterex;

final class DefaultColorProvider implements RecordFactory {
	public Persistable create() {
		return ColorDefaults.createDefault();
	}
}
