package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A comparable table model that knows its table and, if asked to, keeps the table's selection
 * while its rows change.
 */
public abstract class SelectionAwareTableModel extends ComparableTableModel {
	private boolean refreshSelection;
	private List savedSelection = Collections.emptyList();

	/**
	 * The row objects in model order.
	 */
	@NotNull
	public abstract List getRows();

	/**
	 * Replaces the rows, keeping the selection if asked to.
	 */
	public abstract void setRows(@NotNull List rows);

	/**
	 * With true, the selected row objects stay selected across {@link #saveSelection()} and
	 * {@link #restoreSelection()}.
	 */
	public final void setRefreshSelection(boolean refreshSelection) {
		this.refreshSelection = refreshSelection;
	}

	/**
	 * The table that shows this model, or null before one was created.
	 */
	@Nullable
	public final BaseTable getTable() {
		return getBaseTable();
	}

	protected final void saveSelection() {
		BaseTable table = getTable();
		savedSelection = refreshSelection && table != null ? TableSelections.getSelectedItems(table) : Collections.emptyList();
	}

	protected final void restoreSelection() {
		BaseTable table = getTable();
		List selection = savedSelection;
		savedSelection = Collections.emptyList();
		if (refreshSelection && table != null) {
			TableSelections.selectItems(table, selection);
		}
	}
}
