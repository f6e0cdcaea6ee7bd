package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A table with its model, acting as the condition of the actions that work on its selection.
 */
public interface TableComponent extends ActionCondition {
	@NotNull
	BaseTable getTable();

	@NotNull
	BaseTableModel getModel();

	/**
	 * Refreshes the action whenever the table's selection changes.
	 */
	void register(@NotNull ConditionalAction action);
}
