package norterex;

import java.awt.Point;

/**
 * A drop location at a point in screen coordinates; id tells the kind of insert position.
 */
abstract class PointLocation implements DropTargetLocation {
	private final int x;
	private final int y;
	private final int id;

	protected PointLocation(int x, int y, int id) {
		this.x = x;
		this.y = y;
		this.id = id;
	}

	public final Point getPoint() {
		return new Point(x, y);
	}

	public final int getId() {
		return id;
	}
}
