/*
 * Measures a component by the width of its minimum size.
 */
package norterex;

import java.awt.Component;

final class MinWidthMeasure implements SizeMeasure {

	@Override
	public String toString() {
		return "minWidth";
	}

	public int measure(Component component) {
		return component.getMinimumSize().width;
	}

}
