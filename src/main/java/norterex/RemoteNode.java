/*
 * A selection listener on the table calls fireChanged once each change settles, and fireChanged
 * refreshes every registered ConditionListener. Listeners then read the remote through getEntry,
 * which maps the selected view row to its model row, so a sorted or filtered table still yields
 * the right entry. The condition itself is always satisfied.
 */
package norterex;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The remote selected in the table of remotes; its listeners are refreshed whenever the selection
 * changes.
 */
final class RemoteNode implements ActionCondition {
	@NotNull
	private final JTable table;
	@NotNull
	private final ColumnModel model;
	/**
	 * Copy-on-write, so a listener added during fireChanged does not disturb the loop.
	 */
	private final List listeners = new CopyOnWriteArrayList();

	RemoteNode(@NotNull JTable table, @NotNull ColumnModel model) {
		this.table = table;
		this.model = model;
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					fireChanged();
				}
			}
		});
	}

	public void addListener(@NotNull ConditionListener listener) {
		listeners.add(listener);
		// Refreshed at once, so it starts from the current selection.
		listener.refresh();
	}

	/**
	 * The entry of the single selected row, or null.
	 */
	@Nullable
	public SvnLocationEntry getEntry() {
		if (table.getSelectedRowCount() != 1) {
			return null;
		}
		return (SvnLocationEntry) model.getRow(table.convertRowIndexToModel(table.getSelectedRow()));
	}

	public boolean isSatisfied() {
		return true;
	}

	void fireChanged() {
		for (Iterator it = listeners.iterator(); it.hasNext(); ) {
			((ConditionListener) it.next()).refresh();
		}
	}
}
