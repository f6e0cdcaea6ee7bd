package norterex;

import java.util.List;

/**
 * Resets the lines of a document before they are grouped again.
 */
final class LineCollector {
	/**
	 * Every line leaves its conflict group.
	 */
	public void collect(List lines) {
		for (Object line : lines) {
			((Line) line).setGrouped(false);
		}
	}
}
