package norterex;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A default implementation of {@link ColumnTableModel}.
 */
public final class ColumnModel extends ColumnTableModel {
	/**
	 * Disabled columns are kept as spec objects and looked up with equals and hashCode.
	 */
	private final Set disabled = new HashSet();
	private final List columns;

	/**
	 * Creates a new column table model without any rows.
	 *
	 * @impl The model is initialized at the end of the instantiation.
	 *
	 * @param columns the columns
	 */
	public static @NotNull ColumnModel create(@NotNull List columns, boolean refreshSelection) {
		ColumnModel result = new ColumnModel(columns);

		// Runs only after the constructor has assigned columns, which getColumnNames and
		// getColumns read.
		result.initialize();
		result.setRefreshSelection(refreshSelection);

		return result;
	}

	private ColumnModel(List columns) {
		// The list is kept without copying, so the caller's later changes show through.
		this.columns = columns;
	}

	protected String[] getColumnNames() {
		String[] names = new String[columns.size()];
		for (int i = 0; i < names.length; i++) {
			ColumnSpec spec = (ColumnSpec)columns.get(i);
			names[i] = spec.getName();
		}
		return names;
	}

	public List getColumns() {
		return Collections.unmodifiableList(columns);
	}

	/**
	 * @impl
	 */
	public boolean isEnabled(int column) {
		// A disabled column keeps its index; it is only flagged, not removed.
		return !disabled.contains(columns.get(column));
	}

	/**
	 * Returns the maximum priority of the contained columns.
	 *
	 * @return the maximum priority, at least 0
	 */
	public int getMaxPriority() {
		// Starting at 0 means all-negative priorities still report 0.
		int maxPriority = 0;
		for (Iterator iter = columns.iterator(); iter.hasNext();) {
			ColumnSpec col = (ColumnSpec)iter.next();
			int priority = col.getPriority();
			maxPriority = Math.max(maxPriority, priority);
		}
		return maxPriority;
	}

	/**
	 * Disables a column.
	 *
	 * @param col the column
	 */
	public void disable(@NotNull ColumnSpec col) {
		disabled.add(col);
	}

	/**
	 * Disables the given columns.
	 *
	 * @param cols the columns
	 */
	public void disableAll(Collection cols) {
		for (Iterator iter = cols.iterator(); iter.hasNext();) {
			// Every element must be a ColumnSpec, or the cast fails partway through the loop.
			disable((ColumnSpec)iter.next());
		}
	}

}
