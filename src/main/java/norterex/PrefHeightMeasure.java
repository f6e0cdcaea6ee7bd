/*
 * Measures a component by the height of its preferred size.
 */
package norterex;

import java.awt.Component;

final class PrefHeightMeasure implements SizeMeasure {

	@Override
	public String toString() {
		return "prefHeight";
	}

	public int measure(Component component) {
		return component.getPreferredSize().height;
	}

}
