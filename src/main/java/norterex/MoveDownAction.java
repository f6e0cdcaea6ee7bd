/*
 * Table action, bound to Alt+Down, that moves each selected item one place later in the backing
 * ObservableList. canMove blocks the move when the last selected item is already the table's last
 * row. moveItems shifts items by removing and reinserting them in the list, and the base class
 * reselects them afterwards.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

/**
 * An action that moves the selected rows down in the order.
 */
public final class MoveDownAction extends ReorderAction {
	private final ObservableList model;
	private final BaseTableModel table;

	public MoveDownAction(@NotNull ObservableList model, TableComponent component) {
		super(component);

		this.model = model;
		this.table = component.getModel();

		setName(CommonTexts.moveDownLabel());
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, ActionEvent.ALT_MASK));

		component.register(this);
	}

	/**
	 * @impl
	 */
	protected final boolean canMove(List selection) {
		// Only the last selected item is checked, by reference against the table model's last row.
		int maxRow = table.getRowCount() - 1;
		Object lastRow = table.getRow(maxRow);
		Object lastSelection = selection.get(selection.size() -1);
		return lastRow != lastSelection;
	}

	/**
	 * @impl
	 */
	protected final void moveItems(List selection) {
		// Walking from the last selected item backwards keeps adjacent selections moving together:
		// with list [A,B,C] and A,B selected, B moves first giving [A,C,B], then A gives [C,A,B];
		// a forward walk would swap A and B back into place.
		for (int i = selection.size() - 1; i >= 0; i--) {
			Object item = selection.get(i);
			int objectIndex = model.indexOf(item);
			// An item already at the end stays put.
			if (objectIndex != model.size() - 1) {
				model.remove(objectIndex);
				model.add(objectIndex + 1, item);
			}
		}
	}
}
