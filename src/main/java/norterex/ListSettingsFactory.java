/*
 * Creates a new Evaluation when an L record is read.
 */
package norterex;

final class ListSettingsFactory implements RecordFactory {
	public Persistable create() {
		return new Evaluation();
	}
}
