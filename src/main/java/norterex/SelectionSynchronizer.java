package norterex;

import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.jetbrains.annotations.NotNull;

/**
 * A table of the items of a list: one row per item, the given columns render it.
 */
public final class SelectionSynchronizer extends AbstractTableModel {
	private final List columns;
	private final JTable table;
	private ObservableList items = new ObservableList();

	@NotNull
	public static SelectionSynchronizer forList( @NotNull List columns ) {
		return new SelectionSynchronizer( columns );
	}

	private SelectionSynchronizer( List columns ) {
		this.columns = columns;
		this.table = new JTable( this );
		table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		table.getTableHeader().setReorderingAllowed( false );
		for ( int i = 0; i < columns.size(); i++ ) {
			final TableColumn column = table.getColumnModel().getColumn( i );
			column.setCellRenderer( ((ColumnSpec)columns.get( i )).getRenderer() );
		}
	}

	@NotNull
	public JTable getTable() {
		return table;
	}

	/**
	 * The list the table shows; changes made to it through this model show at once.
	 */
	@NotNull
	public ObservableList getSelection() {
		return items;
	}

	public void setSelection( @NotNull ObservableList items ) {
		this.items = items;
		fireTableDataChanged();
	}

	public void insert( int row, @NotNull Object item ) {
		items.add( row, item );
		fireTableRowsInserted( row, row );
	}

	public void remove( int row ) {
		items.remove( row );
		fireTableRowsDeleted( row, row );
	}

	/**
	 * Swaps the rows.
	 */
	public void swap( int row1, int row2 ) {
		final Object item = items.get( row1 );
		items.set( row1, items.get( row2 ) );
		items.set( row2, item );
		fireTableRowsUpdated( Math.min( row1, row2 ), Math.max( row1, row2 ) );
	}

	public void changed( int row ) {
		fireTableRowsUpdated( row, row );
	}

	public int getRowCount() {
		return items.size();
	}

	public int getColumnCount() {
		return columns.size();
	}

	@Override
	public String getColumnName( int column ) {
		return ((ColumnSpec)columns.get( column )).getName();
	}

	/**
	 * The item itself; the column's renderer shows its part of it.
	 */
	public Object getValueAt( int row, int column ) {
		return items.get( row );
	}
}
