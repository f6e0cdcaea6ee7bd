package norterex;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jetbrains.annotations.NotNull;

/**
 * Stored layout of a kind of table (columns, order and widths), shared by the tables of that kind
 * that are registered with it: a registered table can be given the stored layout, and changes to
 * its columns are recorded until it is removed. Other parts of the view register alongside.
 */
public final class TableSettings implements Persistable {

	public static MapHolder createSettings() {
		SettingsBuilder builder = new SettingsBuilder();
		builder.register("TableSettings", TableSettings.class, new RecordFactory() {
			public Persistable create() {
				return new TableSettings();
			}
		});
		return builder;
	}

	private final List columns = new ArrayList();
	private final Map widths = new HashMap();
	private final List members = new ArrayList();
	private final Map listeners = new HashMap();

	/**
	 * A table given with apply set gets the stored layout before its changes are recorded.
	 */
	public void register(@NotNull JTable table, boolean apply) {
		if (apply) {
			applyTo(table);
		}
		TableColumnModelListener listener = new ColumnRecorder(table);
		table.getColumnModel().addColumnModelListener(listener);
		listeners.put(table, listener);
		members.add(table);
	}

	public void register(@NotNull Object member) {
		members.add(member);
	}

	/**
	 * A table's last layout is recorded before it is let go.
	 */
	public void remove(@NotNull Object member) {
		TableColumnModelListener listener = (TableColumnModelListener) listeners.remove(member);
		if (listener != null) {
			JTable table = (JTable) member;
			record(table.getColumnModel());
			table.getColumnModel().removeColumnModelListener(listener);
		}
		members.remove(member);
	}

	private void applyTo(JTable table) {
		TableColumnModel model = table.getColumnModel();
		int target = 0;
		for (Iterator iterator = columns.iterator(); iterator.hasNext(); ) {
			String name = (String) iterator.next();
			int index = indexOf(model, name);
			// A stored column the table hides is shown again, at the end.
			for (int i = 0; index < 0 && i < table.getModel().getColumnCount(); i++) {
				if (name.equals(table.getModel().getColumnName(i))) {
					table.addColumn(new TableColumn(i));
					index = model.getColumnCount() - 1;
				}
			}
			if (index < 0) {
				continue;
			}
			Integer width = (Integer) widths.get(name);
			if (width != null) {
				model.getColumn(index).setPreferredWidth(width.intValue());
			}
			if (index != target) {
				model.moveColumn(index, target);
			}
			target++;
		}
		// The columns the stored layout does not hold are hidden.
		while (target > 0 && model.getColumnCount() > target) {
			table.removeColumn(model.getColumn(target));
		}
	}

	private void record(TableColumnModel model) {
		columns.clear();
		for (Enumeration e = model.getColumns(); e.hasMoreElements(); ) {
			TableColumn column = (TableColumn) e.nextElement();
			String name = nameOf(column);
			columns.add(name);
			widths.put(name, Integer.valueOf(column.getWidth()));
		}
	}

	private static int indexOf(TableColumnModel model, String name) {
		for (int i = 0; i < model.getColumnCount(); i++) {
			if (name.equals(nameOf(model.getColumn(i)))) {
				return i;
			}
		}
		return -1;
	}

	private static String nameOf(TableColumn column) {
		return String.valueOf(column.getIdentifier());
	}

	public void save(@NotNull SettingsWriter writer) throws SettingsLoadException {
		List widthList = new ArrayList();
		for (Iterator iterator = columns.iterator(); iterator.hasNext(); ) {
			Object width = widths.get(iterator.next());
			widthList.add(String.valueOf(width != null ? width : ""));
		}
		writer.writeStringList("columns", columns);
		writer.writeStringList("widths", widthList);
	}

	public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
		List widthList = new ArrayList();
		reader.readStringList("columns", columns);
		reader.readStringList("widths", widthList);
		widths.clear();
		for (int i = 0; i < columns.size() && i < widthList.size(); i++) {
			String width = (String) widthList.get(i);
			if (!width.isEmpty()) {
				widths.put(columns.get(i), Integer.valueOf(width));
			}
		}
	}

	private final class ColumnRecorder implements TableColumnModelListener {
		private final JTable table;

		ColumnRecorder(JTable table) {
			this.table = table;
		}

		public void columnMoved(TableColumnModelEvent e) {
			if (e.getFromIndex() != e.getToIndex()) {
				record(table.getColumnModel());
			}
		}

		public void columnMarginChanged(ChangeEvent e) {
			record(table.getColumnModel());
		}

		public void columnAdded(TableColumnModelEvent e) {
		}

		public void columnRemoved(TableColumnModelEvent e) {
		}

		public void columnSelectionChanged(ListSelectionEvent e) {
		}
	}
}
