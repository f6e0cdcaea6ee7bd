package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A conditional action on the rows of a table; the table component is its condition.
 */
abstract class TableAction extends ConditionalAction<TableComponent> {
	protected TableAction(@NotNull TableComponent component) {
		super(component);
	}
}
