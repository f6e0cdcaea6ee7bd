package norterex;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.ListSelectionModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads and sets the selection of a {@link BaseTable} in terms of its row objects.
 */
public final class TableSelections {
	private TableSelections() {
	}

	/**
	 * The table's rows in view order; a sortable table's getTableModel gives its unsorted model.
	 */
	private static BaseTableModel rows(BaseTable table) {
		return (BaseTableModel) table.getModel();
	}

	/**
	 * The row objects in table order.
	 */
	@NotNull
	public static List getAllItems(@NotNull BaseTable table) {
		BaseTableModel model = rows(table);
		List items = new ArrayList(model.getRowCount());
		for (int row = 0; row < model.getRowCount(); row++) {
			items.add(model.getRowValue(row));
		}
		return items;
	}

	/**
	 * The selected row objects in table order.
	 */
	@NotNull
	public static List getSelectedItems(@NotNull BaseTable table) {
		BaseTableModel model = rows(table);
		int[] rows = table.getSelectedRows();
		List items = new ArrayList(rows.length);
		for (int row : rows) {
			items.add(model.getRowValue(row));
		}
		return items;
	}

	/**
	 * The selected row object if exactly one row is selected, otherwise null.
	 */
	@Nullable
	public static Object getSingleSelectedItem(@NotNull BaseTable table) {
		if (table.getSelectedRowCount() != 1) {
			return null;
		}
		return rows(table).getRowValue(table.getSelectedRow());
	}

	/**
	 * The row object of the lead selection, or null if it is not selected.
	 */
	@Nullable
	public static Object getLeadSelectedItem(@NotNull BaseTable table) {
		int lead = table.getSelectionModel().getLeadSelectionIndex();
		if (lead < 0 || lead >= table.getRowCount() || !table.isRowSelected(lead)) {
			return null;
		}
		return rows(table).getRowValue(lead);
	}

	/**
	 * The row objects currently scrolled into view.
	 */
	@NotNull
	public static List getVisibleItems(@NotNull BaseTable table) {
		Rectangle visible = table.getVisibleRect();
		int first = table.rowAtPoint(visible.getLocation());
		if (first < 0) {
			return Collections.emptyList();
		}
		int last = table.rowAtPoint(new Point(visible.x, visible.y + visible.height - 1));
		if (last < 0) {
			last = table.getRowCount() - 1;
		}
		List items = new ArrayList();
		for (int row = first; row <= last; row++) {
			items.add(rows(table).getRowValue(row));
		}
		return items;
	}

	/**
	 * Selects exactly the rows whose objects are in items and scrolls the first into view.
	 */
	public static void selectItems(@NotNull BaseTable table, @NotNull Collection items) {
		BaseTableModel model = rows(table);
		ListSelectionModel selection = table.getSelectionModel();
		selection.setValueIsAdjusting(true);
		try {
			selection.clearSelection();
			int first = -1;
			for (int row = 0; row < model.getRowCount(); row++) {
				if (items.contains(model.getRowValue(row))) {
					selection.addSelectionInterval(row, row);
					if (first < 0) {
						first = row;
					}
				}
			}
			if (first >= 0) {
				table.scrollRectToVisible(table.getCellRect(first, 0, true));
			}
		}
		finally {
			selection.setValueIsAdjusting(false);
		}
	}

	public static void selectItem(@NotNull BaseTable table, @Nullable Object item) {
		selectItems(table, item != null ? Collections.singleton(item) : Collections.emptySet());
	}

	/**
	 * Selects the row, if it exists, and scrolls it into view.
	 */
	public static void selectRow(@NotNull BaseTable table, int row) {
		if (row < 0 || row >= table.getRowCount()) {
			return;
		}
		table.setRowSelectionInterval(row, row);
		table.scrollRectToVisible(table.getCellRect(row, 0, true));
	}

	/**
	 * Scrolls the rows of the items into view, the first of them at least.
	 */
	public static void scrollToItems(@NotNull BaseTable table, @NotNull Collection items) {
		BaseTableModel model = rows(table);
		Rectangle area = null;
		for (int row = 0; row < model.getRowCount(); row++) {
			if (items.contains(model.getRowValue(row))) {
				Rectangle rect = table.getCellRect(row, 0, true);
				area = area == null ? rect : area.union(rect);
			}
		}
		if (area != null) {
			Rectangle first = new Rectangle(area.x, area.y, area.width, Math.min(area.height, table.getVisibleRect().height));
			table.scrollRectToVisible(first);
		}
	}
}
