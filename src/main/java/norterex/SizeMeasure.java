/*
 * Reads one size value of a component for TableLayout's sizing of columns and rows.
 */
package norterex;

import java.awt.Component;

interface SizeMeasure {

	int measure(Component component);

}
