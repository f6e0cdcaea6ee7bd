/*
 * Wraps another table model: row count, rows, values, column names and enabled state are all read
 * from the wrapped model, and each change it reports is fired again to this model's own listeners.
 */
package norterex;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.jetbrains.annotations.NotNull;

/**
 * A table model that shows the rows and columns of another model and passes on its changes.
 */
public abstract class DelegatingTableModel extends BaseTableModel implements TableModelListener {
	private final BaseTableModel delegate;

	protected DelegatingTableModel(@NotNull BaseTableModel delegate) {
		this.delegate = delegate;
		// This registration is what lets tableChanged pass the wrapped model's events on, and from
		// here the wrapped model holds a reference to this wrapper.
		delegate.addTableModelListener(this);
		initialize();
	}

	@NotNull
	public final BaseTableModel getDelegate() {
		return delegate;
	}

	protected String[] getColumnNames() {
		String[] names = new String[delegate.getColumnCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = delegate.getColumnName(i);
		}
		return names;
	}

	public int getDataRowCount() {
		return delegate.getRowCount();
	}

	public Object getRow(int row) {
		return delegate.getRow(row);
	}

	public Object getRowValue(int row) {
		return delegate.getRowValue(row);
	}

	public Object getValueAt(int row, int column) {
		return delegate.getValueAt(row, column);
	}

	public boolean isEnabled(int column) {
		return delegate.isEnabled(column);
	}

	/**
	 * The event is passed on unchanged, so its row and column indexes must mean the same in both
	 * models.
	 */
	public void tableChanged(TableModelEvent event) {
		fireTableChanged(event);
	}
}
