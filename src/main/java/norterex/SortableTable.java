/*
 * Builds a table over a SortingTableModel wrapper and turns mouse presses into sort changes. The
 * static create constructs the table and then calls initialize. A press goes to the base class
 * first. If the base class does not handle it, the column under the pointer is mapped to a model
 * index and the sort keys are changed. The model then re-sorts and fires a change, and the
 * previously selected items are selected again.
 */
package norterex;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class SortableTable extends BaseTable {
    //~ Constructors -----------------------------------------------------------------------------

    /**
     * Creates a new Table object.
     *
     * @param aModel the model containing the table's rows
     *
     * @return the newly created table
     */
    public static SortableTable create( ComparableTableModel aModel ) {
        SortableTable result = new SortableTable( aModel );
        
        result.initialize();
        
        return result;
    }

    protected SortableTable( ComparableTableModel aModel ) {
        // The given model is wrapped, so getTableModel returns the base model while getSortModel
        // returns this wrapper.
        super( new SortingTableModel( aModel ) );
    }

    //~ Methods ----------------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    protected TableCellRenderer getHeaderRenderer( int columnIndex ) {
        return new SortHeaderRenderer();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BaseTableModel getTableModel() {
        return getSortModel().getBaseModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean handleMousePress( MouseEvent aEvent ) {
        if ( super.handleMousePress( aEvent ) ) {
            return true;
        }

        TableColumnModel colModel = getColumnModel();
        int colIndex = colModel.getColumnIndexAtX( aEvent.getX() );
        int modelIndex = convertColumnIndexToModel( colIndex );

        // Negative when the x position lies past every column: getColumnIndexAtX gives -1 there,
        // and converting -1 keeps it -1.
        if ( modelIndex < 0 ) {
            return false;
        }

        // Captured by item before re-sorting, because row positions change; the same items are
        // reselected afterwards.
        List selectedItems = TableSelections.getSelectedItems( this );
        SortingTableModel model = getSortModel();

        if ( SwingUtilities.isLeftMouseButton( aEvent ) ) {
            // toggle ascending
            // regular left mouse button
            boolean newSortAsc = true;

            // Shift forces ascending; otherwise the direction comes from isSortAscending for this
            // column's current key.
            if ( !aEvent.isShiftDown() ) {
                newSortAsc = model.isSortAscending( modelIndex );
            }

            // Control makes this column the only sort key; without Control the key is added to the
            // existing ones.
            if ( aEvent.isControlDown() ) {
                model.setSortOrder( modelIndex, newSortAsc );
            }
            else {
                model.addSortKey( modelIndex, newSortAsc );
            }
        }
        else {
            // right mouse button / context button
            model.reset( aEvent.isShiftDown() );
        }

        model.refresh();
        refreshHeader( colModel.getColumn( colIndex ) );
        TableSelections.selectItems( this, selectedItems );

        return true;
    }

    public SortingTableModel getSortModel() {
        return (SortingTableModel) super.getTableModel();
    }

    public void setColumnSort( int aColIndex, boolean aAscending ) {
        SortingTableModel model = getSortModel();

        model.addSortKey( aColIndex, aAscending );

        model.refresh();
        refreshHeader( getTableColumn( aColIndex ), false );
    }

    public void toggleColumnSort( int aColIndex, boolean aAscending ) {
        SortingTableModel model = getSortModel();

        // Replaces every key with this single one, whereas setColumnSort adds to the existing
        // keys.
        model.setSortOrder( aColIndex, aAscending );
        model.refresh();
        refreshHeader( getTableColumn( aColIndex ), false );
    }
}
