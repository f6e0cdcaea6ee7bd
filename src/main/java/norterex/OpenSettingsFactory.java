/*
 * Creates EditorSettings through createDefault, not the constructor, when an OpenSettings record
 * is read.
 */
package norterex;

final class OpenSettingsFactory implements RecordFactory {
	public Persistable create() {
		return EditorSettings.createDefault();
	}
}
