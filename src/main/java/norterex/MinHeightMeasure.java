/*
 * Measures a component by the height of its minimum size.
 */
package norterex;

import java.awt.Component;

final class MinHeightMeasure implements SizeMeasure {

	@Override
	public String toString() {
		return "minHeight";
	}

	public int measure(Component component) {
		return component.getMinimumSize().height;
	}

}
