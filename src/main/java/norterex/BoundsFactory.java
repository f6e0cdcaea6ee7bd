/*
 * Creates a new FrameState when a Bounds record is read.
 */
package norterex;

final class BoundsFactory implements RecordFactory {
	public Persistable create() {
		return new FrameState();
	}
}
