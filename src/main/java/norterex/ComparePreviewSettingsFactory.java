/*
 * Creates a new CompareTypeSettings when a ComparePreviewSettings record is read.
 */
package norterex;

final class ComparePreviewSettingsFactory implements RecordFactory {
	public Persistable create() {
		return new CompareTypeSettings();
	}
}
