/*
 * Supplies the default font record as a RecordFactory by delegating to FontDefaults.createDefault.
 */
package norterex;

final class DefaultFontProvider implements RecordFactory {
	public Persistable create() {
		return FontDefaults.createDefault();
	}
}
