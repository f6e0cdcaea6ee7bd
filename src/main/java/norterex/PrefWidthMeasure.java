/*
 * Measures a component by the width of its preferred size.
 */
package norterex;

import java.awt.Component;

final class PrefWidthMeasure implements SizeMeasure {

	@Override
	public String toString() {
		return "prefWidth";
	}

	public int measure(Component component) {
		return component.getPreferredSize().width;
	}

}
