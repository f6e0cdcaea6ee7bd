package norterex;

import javax.swing.table.TableCellRenderer;

/**
 * Provides a column specification for a {@link ColumnTableModel}.
 */
public interface ColumnSpec {
	String getName();

	TableCellRenderer getRenderer();

	/**
	 * Either row may be null, because ColumnTableModel.getRow returns null for an out-of-range
	 * index.
	 */
	int compare(Object row1, Object row2, boolean ascending);

	int getPriority();

	SortAdjuster getSortAdjuster();
}
