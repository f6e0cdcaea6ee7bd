package norterex;

import java.awt.Component;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.Nullable;

/**
 * Table model of a {@link BaseTable}: each row stands for one object, and the model may supply
 * renderers and editors per cell. The column names are read once, in {@link #initialize()}.
 */
public abstract class BaseTableModel extends AbstractTableModel {
	private String[] columnNames = new String[0];
	private BaseTable baseTable;

	protected abstract String[] getColumnNames();

	/**
	 * The number of data rows.
	 */
	public abstract int getDataRowCount();

	/**
	 * The object of the given row in model order, or null for a row out of range.
	 */
	public abstract Object getRow(int row);

	/**
	 * Must be called once the subclass is set up.
	 */
	protected void initialize() {
		columnNames = getColumnNames();
		fireTableStructureChanged();
	}

	public int getRowCount() {
		return getDataRowCount();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	/**
	 * The object shown in the given table row.
	 */
	public Object getRowValue(int row) {
		return getRow(row);
	}

	/**
	 * A disabled column is not shown.
	 */
	public boolean isEnabled(int column) {
		return true;
	}

	/**
	 * The renderer for the cell, or null for the table's default.
	 */
	@Nullable
	protected TableCellRenderer getCellRenderer(int row, int column) {
		return null;
	}

	/**
	 * The editor for the cell, or null for the table's default.
	 */
	@Nullable
	protected TableCellEditor getCellEditor(int row, int column) {
		return null;
	}

	/**
	 * Lets the model adjust a renderer component before it is painted.
	 */
	protected void prepareComponent(Component component, int row, int column) {
	}

	protected void setBaseTable(BaseTable table) {
		baseTable = table;
	}

	@Nullable
	public final BaseTable getBaseTable() {
		return baseTable;
	}

	/**
	 * Tells the table that the data changed.
	 */
	public void refresh() {
		fireTableDataChanged();
	}
}
