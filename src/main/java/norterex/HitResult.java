/*
 * One hit test's outcome: the icon under the pointer, the pointer's offset in its cell, and the
 * table point.
 */
package norterex;

import java.awt.Point;

final class HitResult {
	final RefLabelIcon item;
	final Point cellOffset;
	final Point mousePoint;

	HitResult(RefLabelIcon item, Point cellOffset, Point mousePoint) {
		this.item = item;
		this.cellOffset = cellOffset;
		this.mousePoint = mousePoint;
	}
}
