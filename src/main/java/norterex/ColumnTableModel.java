/*
 * Table model whose rows are arbitrary objects and whose column behaviour comes from the
 * ColumnSpec list the subclass returns from getColumns. Each column's spec supplies its renderer,
 * comparison, optional editor, value writing and sort adjustment. Every cell's value is the whole
 * row object, so renderers and editors work on the row rather than on a field. Replacing or
 * refreshing the rows is wrapped in saveSelection and restoreSelection so the user's selection
 * survives the change.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;

public abstract class ColumnTableModel extends SelectionAwareTableModel {
	private List rows;

	protected ColumnTableModel() {
	}

	protected abstract List getColumns();

	/**
	 * The column index is ignored: each cell of a row yields the same row object.
	 */
	public final Object getValueAt(int rowIndex, int colIndex) {
		return getRow(rowIndex);
	}

	/**
	 * @impl
	 */
	public final @NotNull List getRows() {
		// Before the first setRows the field is null, so callers get an empty list rather than
		// null.
		List list = rows == null ? Collections.emptyList() : Collections.unmodifiableList(rows);
		return list;
	}

	/**
	 * @impl
	 */
	public final void setRows(@NotNull List rows) {
		// The selection is saved before the rows change and restored only after refresh, so it is
		// not lost with the old data.
		saveSelection();

		// The rows are copied, so later changes to the caller's list do not reach the model.
		this.rows = new ArrayList(rows.size());
		this.rows.addAll(rows);

		refresh();
		restoreSelection();
	}

	/**
	 * @impl
	 */
	public int getDataRowCount() {
		return rows == null ? 0 : rows.size();
	}

	/**
	 * @impl
	 */
	public final Object getRow(int rowIndex) {
		if (rows == null) return null;
		// An out-of-range index yields null instead of throwing, so compare, getEditor and
		// setValue may receive a null row.
		if (rowIndex < 0 || rowIndex >= rows.size()) return null;
		return rows.get(rowIndex);
	}

	/**
	 * @impl
	 */
	public final int compareCells(int row1, int row2, int col, boolean ascending) {
    	return ((ColumnSpec)getColumns().get(col)).compare(getRow(row1), getRow(row2), ascending);
	}

	/**
	 * @impl
	 */
	protected final TableCellRenderer getCellRenderer(int row, int column) {
  		return ((ColumnSpec)getColumns().get(column)).getRenderer();
  	}

	/**
	 * @impl
	 */
	public final boolean isCellEditable(int row, int column) {
    	// A cell is editable exactly when its column's spec implements EditableColumnSpec; the row
    	// plays no part.
    	return getEditableColumn(column) != null;
    }

	/**
	 * @impl
	 */
	protected final TableCellEditor getCellEditor(int row, int column) {
  		EditableColumnSpec col = getEditableColumn(column);
		if (col == null) return null;
		return col.getEditor(getRow(row));
  	}

	/**
	 * @impl
	 */
	public final void setValueAt(Object value, int row, int column) {
    	EditableColumnSpec col = getEditableColumn(column);
		// Writes to a column that is not editable are silently dropped.
		if (col == null) return;

   		col.setValue(getRow(row), value);
    }

	public int compareAdjusted(int a, int column, boolean ascending)
	{
		// The superclass result is passed through the column's SortAdjuster when one exists; with
		// no adjuster a value of -1 is returned unchanged.
		int value = super.compareAdjusted(a, column, ascending);
		SortAdjuster adj = ((ColumnSpec)getColumns().get(column)).getSortAdjuster();
		return adj != null ? adj.adjust(value, ascending) : value;
	}

	/**
	 * Returns null for a plain ColumnSpec, which the editing methods treat as not editable.
	 */
	private EditableColumnSpec getEditableColumn(int column) {
		ColumnSpec col = (ColumnSpec)getColumns().get(column);
		return col instanceof EditableColumnSpec ? (EditableColumnSpec)col : null;
	}

	/**
	 * Refreshes the model data, saving the selection before
	 * and restoring it afterwards.
	 */
	public final void refresh3() {
		saveSelection();

		refresh();

		restoreSelection();
	}
}
