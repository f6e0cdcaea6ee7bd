/*
 * Base for the move-up and move-down actions. evaluate enables the action only when the table has
 * a non-empty selection and the subclass's canMove agrees. performWith lets the subclass move the
 * items, then selects the same objects again.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An action that reorders elements in a table and its model.
 */
abstract class ReorderAction extends TableAction {
	protected abstract boolean canMove(List selection);

	protected abstract void moveItems(List selection);

	protected ReorderAction(@NotNull TableComponent component) {
		super(component);
	}

	/**
	 * @impl
	 */
	protected final boolean evaluate(@NotNull TableComponent component) {
		List selection = TableSelections.getSelectedItems(component.getTable());
		// The empty check runs first, so canMove may index the first and last selected items
		// without a size check.
		if (selection.isEmpty()) return false;

		return canMove(selection);
	}

	/**
	 * @impl
	 */
	protected final void performWith(@NotNull TableComponent component) {
		BaseTable table = component.getTable();
		List selection = TableSelections.getSelectedItems(table);

		moveItems(selection);

		// The same objects are reselected because their row indexes changed with the move.
		TableSelections.selectItems(table, selection);
	}
}
