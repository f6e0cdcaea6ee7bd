package norterex;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Table on a {@link BaseTableModel}: the model supplies renderers and editors per cell, disabled
 * columns are hidden, and presses on the header are passed to {@link #handleMousePress}.
 */
public class BaseTable extends JTable {
	public static final int SINGLE_SELECTION = ListSelectionModel.SINGLE_SELECTION;

	@Nullable
	private JPopupMenu popupMenu;

	/**
	 * Creates and initializes a table for the model.
	 */
	@NotNull
	public static BaseTable create(@NotNull BaseTableModel model) {
		BaseTable table = new BaseTable(model);
		table.initialize();
		return table;
	}

	protected BaseTable(@NotNull BaseTableModel model) {
		super(model);
		model.setBaseTable(this);
	}

	/**
	 * Runs once the table is constructed: hides disabled columns, installs the header renderers
	 * and the mouse handling.
	 */
	protected void initialize() {
		BaseTableModel model = getTableModel();
		List<TableColumn> disabled = new ArrayList<TableColumn>();
		for (Enumeration<TableColumn> columns = getColumnModel().getColumns(); columns.hasMoreElements(); ) {
			TableColumn column = columns.nextElement();
			if (!model.isEnabled(column.getModelIndex())) {
				disabled.add(column);
			}
			else {
				TableCellRenderer renderer = getHeaderRenderer(column.getModelIndex());
				if (renderer != null) {
					column.setHeaderRenderer(renderer);
				}
			}
		}
		for (TableColumn column : disabled) {
			removeColumn(column);
		}
		getTableHeader().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				handleMousePress(e);
			}
		});
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}
		});
	}

	/**
	 * The header renderer for the column, or null for the default one.
	 */
	@Nullable
	protected TableCellRenderer getHeaderRenderer(int columnIndex) {
		return null;
	}

	/**
	 * Handles a mouse press on the header; true if it was used.
	 */
	protected boolean handleMousePress(MouseEvent event) {
		return false;
	}

	@NotNull
	public BaseTableModel getTableModel() {
		return (BaseTableModel) getModel();
	}

	/**
	 * The shown column for the model column, or null if it is hidden.
	 */
	@Nullable
	public TableColumn getTableColumn(int modelIndex) {
		for (Enumeration<TableColumn> columns = getColumnModel().getColumns(); columns.hasMoreElements(); ) {
			TableColumn column = columns.nextElement();
			if (column.getModelIndex() == modelIndex) {
				return column;
			}
		}
		return null;
	}

	public void refreshHeader(@Nullable TableColumn column) {
		refreshHeader(column, true);
	}

	/**
	 * Repaints the header, or with all false only the given column's part of it.
	 */
	public void refreshHeader(@Nullable TableColumn column, boolean all) {
		if (getTableHeader() == null) {
			return;
		}
		int index = -1;
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			if (getColumnModel().getColumn(i) == column) {
				index = i;
			}
		}
		if (all || index < 0) {
			getTableHeader().repaint();
		}
		else {
			getTableHeader().repaint(getTableHeader().getHeaderRect(index));
		}
	}

	/**
	 * The menu shown on a popup click into the table; the clicked row gets selected first.
	 */
	public void setPopupMenu(@Nullable JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	public TableCellRenderer getCellRenderer(int row, int column) {
		TableCellRenderer renderer = ((BaseTableModel) getModel()).getCellRenderer(row, convertColumnIndexToModel(column));
		return renderer != null ? renderer : super.getCellRenderer(row, column);
	}

	public TableCellEditor getCellEditor(int row, int column) {
		TableCellEditor editor = ((BaseTableModel) getModel()).getCellEditor(row, convertColumnIndexToModel(column));
		return editor != null ? editor : super.getCellEditor(row, column);
	}

	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component component = super.prepareRenderer(renderer, row, column);
		((BaseTableModel) getModel()).prepareComponent(component, row, convertColumnIndexToModel(column));
		return component;
	}

	private void showPopup(MouseEvent e) {
		if (popupMenu == null || !e.isPopupTrigger()) {
			return;
		}
		int row = rowAtPoint(e.getPoint());
		if (row >= 0 && !isRowSelected(row)) {
			setRowSelectionInterval(row, row);
		}
		popupMenu.show(this, e.getX(), e.getY());
	}
}
