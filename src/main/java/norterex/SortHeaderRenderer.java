package norterex;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer of a sortable column: the default header with an arrow for the sort direction
 * while the column is a sort key.
 */
public final class SortHeaderRenderer implements TableCellRenderer {
	private final DefaultTableCellRenderer fallback = new DefaultTableCellRenderer();
	/**
	 * 0 while the column is not sorted, 1 for the most significant key, and so on.
	 */
	private int rank;
	private boolean ascending = true;

	public void setSortState(int rank, boolean ascending) {
		this.rank = rank;
		this.ascending = ascending;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		TableCellRenderer renderer = table != null && table.getTableHeader() != null
				? table.getTableHeader().getDefaultRenderer() : fallback;
		Component component = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (component instanceof JLabel) {
			JLabel label = (JLabel) component;
			Icon icon = null;
			if (rank > 0) {
				icon = UIManager.getIcon(ascending ? "Table.ascendingSortIcon" : "Table.descendingSortIcon");
			}
			label.setIcon(icon);
			label.setHorizontalTextPosition(JLabel.LEADING);
			label.setToolTipText(rank > 1 ? "Sort key " + rank : null);
		}
		return component;
	}
}
