/*
 * Table action, bound to Alt+Up, that moves each selected item one place earlier in the backing
 * ObservableList. canMove blocks the move when the first selected item is already the table's
 * first row. The base class reselects the moved items.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

/**
 * An action that moves the selected rows up in the order.
 */
public final class MoveUpAction extends ReorderAction {
	private final ObservableList model;
	private final BaseTableModel table;

	public MoveUpAction(@NotNull ObservableList model, TableComponent component) {
		super(component);

		this.model = model;
		this.table = component.getModel();

		setName(CommonTexts.moveUpLabel());
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP, ActionEvent.ALT_MASK));

		component.register(this);
	}

	/**
	 * @impl
	 */
	protected final boolean canMove(List selection) {
		// Only the first selected item is checked, by reference against table row 0.
		Object firstRow = table.getRow(0);
		return firstRow != selection.get(0);
	}

	/**
	 * @impl
	 */
	protected final void moveItems(List selection) {
		// Walking forward keeps adjacent selections together: with [A,B,C] and B,C selected, B
		// moves giving [B,A,C], then C gives [B,C,A].
		for (Iterator iter = selection.iterator(); iter.hasNext();) {
			Object item = iter.next();
			int objectIndex = model.indexOf(item);
			// An item already at the front stays put.
			if (objectIndex == 0) continue;

			model.remove(objectIndex);
			model.add(objectIndex - 1, item);
		}
	}
}
