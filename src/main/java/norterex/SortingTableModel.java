/*
 * Wraps a ComparableTableModel and shows its rows in sorted order through the sortedRows array,
 * where view row i shows base row sortedRows[i]. Reads, writes, renderers, editors and row values
 * are translated through that array before reaching the base model. The key setters only change
 * sortKeys; nothing is re-sorted until refresh. Refresh needs the attached SortableTable; it
 * updates the header renderers, runs a stable merge sort and fires a full table change. If the
 * base row count drifts from the array length, checkRowCount logs a warning and rebuilds the
 * mapping.
 */
package norterex;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A wrapper which makes an ordinary table-model sortable.
 */
public class SortingTableModel extends DelegatingTableModel {
    //~ Static fields/initializers ---------------------------------------------------------------

    private static final AppLogger LOG = LoggerFactory.getLogger( "q.sortingTableModel" );

    //~ Instance fields --------------------------------------------------------------------------

    private final SortKeyList sortKeys = new SortKeyList();
    /**
     * The length must equal the base row count; when it differs, checkRowCount rebuilds the array.
     */
    private transient int[] sortedRows;

    //~ Constructors -----------------------------------------------------------------------------

    /**
     * Creates a new SortingTableModel object.
     */
    public SortingTableModel( ComparableTableModel aModel ) {
        super( aModel );

        // Only the identity map is built here; no sorting happens because refresh is not called.
        updateRowMap();
    }

    //~ Methods ----------------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    public void tableChanged( TableModelEvent aEvent ) {
        // updateRowMap rebuilds only when the count changed; if rows changed at the same count,
        // the old permutation is kept and re-sorted by refresh once a table is attached.
        updateRowMap();
        refresh();

        // With a table attached, listeners receive two events: the full change from refresh and
        // then this forwarded one.
        fireTableChanged( aEvent );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object getValueAt( int aRowIndex, int aColIndex ) {
        // quick and dirty check
        checkRowCount();

        // Out-of-range view rows yield null instead of throwing; for example, row 5 of a 5-row
        // model.
        if ( ( aRowIndex >= 0 ) && ( aRowIndex < sortedRows.length ) ) {
            return getBaseModel().getValueAt( sortedRows[aRowIndex], aColIndex );
        }
        else {
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setValueAt( Object aValue, int aRowIndex, int aColIndex ) {
        // quick and dirty check
        checkRowCount();

        // Writes to rows outside 0..length-1 are silently dropped.
        if ( ( aRowIndex >= 0 ) && ( aRowIndex < sortedRows.length ) ) {
            getBaseModel().setValueAt( aValue, sortedRows[aRowIndex], aColIndex );
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected TableCellRenderer getCellRenderer( int aRowIndex, int aColIndex ) {
        // only dispatch the cell-renderer
        return getBaseModel().getCellRenderer( toModelRow( aRowIndex ), aColIndex );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected TableCellEditor getCellEditor( int aRowIndex, int aColIndex ) {
        // only dispatch the cell-editor
        return getBaseModel().getCellEditor( toModelRow( aRowIndex ), aColIndex );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCellEditable( int aRowIndex, int aColIndex ) {
        // only dispatch the property
        return getBaseModel().isCellEditable( toModelRow( aRowIndex ), aColIndex );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getRowValue( int aRowIndex ) {
        return super.getRowValue( toModelRow( aRowIndex ) );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void prepareComponent( Component aComponent, int aRowIndex, int aColIndex ) {
        // only dispatch the result
        getBaseModel().prepareComponent( aComponent, toModelRow( aRowIndex ), aColIndex );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setBaseTable( BaseTable aTable ) {
        // refresh and updateHeaderRenderers cast the table to SortableTable, so any other table
        // type is rejected here.
        if ( !( aTable instanceof SortableTable ) ) {
            throw new IllegalArgumentException();
        }

        super.setBaseTable( aTable );
        getBaseModel().setBaseTable( aTable );
    }

    public ComparableTableModel getBaseModel() {
        return (ComparableTableModel) getDelegate();
    }

    public void reset( boolean aInitMap ) {
        // Clearing the keys alone leaves sortedRows in its last sorted order; only with aInitMap
        // is the array reset to identity order.
        sortKeys.replaceAll( Collections.emptyList() );

        if ( aInitMap ) {
            sortedRows = null;

            updateRowMap();
        }
    }

    public void setSortKeys( List aSortSpec ) {
        List keys = new ArrayList();

        for ( SortSpec spec : (List<SortSpec>) aSortSpec ) {
            int col = findColumnIndex( spec.getName() );

            // Specs naming a column the base model lacks are skipped rather than failing.
            if ( col < 0 ) {
                continue;
            }

            keys.add( new SortKey( col, spec.isAscending() ) );
        }

        // Like the other key setters, this does not re-sort; refresh must follow.
        sortKeys.replaceAll( keys );
    }

    public boolean isSortAscending( int aColIndex ) {
        return sortKeys.isAscending( aColIndex );
    }

    public void setSortOrder( int aColIndex, boolean aAscending ) {
        sortKeys.replaceAll( Collections.singletonList( new SortKey( aColIndex, aAscending ) ) );
    }

    public void addSortKey( int aColIndex, boolean aAscending ) {
        sortKeys.addKey( new SortKey( aColIndex, aAscending ) );
    }

    public void refresh() {
        // Without a table or base model nothing happens, not even the change event; keys set
        // earlier take effect at the next refresh that has a table.
        if ( ( getTable() == null ) || ( getBaseModel() == null ) ) {
            return;
        }

        // Headers are updated first; sort then rewrites sortedRows in place, and the full-change
        // event makes the view reread every cell.
        updateHeaderRenderers();
        sort();
        fireTableChanged( new TableModelEvent( this ) );
    }

    /**
     * Fills the given list with the current sort-keys.
     *
     * @param aResult a container for the current sort keys
     */
    public void fillSortKeys( List aResult ) {
        aResult.clear();

        for ( SortKey key : (List<SortKey>) sortKeys.getKeys() ) {
            // Indexes are turned back into column names, so the result can later be passed to
            // setSortKeys.
            String colName = getDelegate().getColumnName( key.getColumn() );

            aResult.add( new SortSpec( colName, key.isAscending() ) );
        }
    }

    private int findColumnIndex( String aColumnName ) {
        int count = getDelegate().getColumnCount();

        for ( int n = 0; n < count; ++n ) {
            // The first match wins, so when column names repeat, only the lowest index is found.
            if ( Comparisons.equal( aColumnName, getDelegate().getColumnName( n ) ) ) {
                return n;
            }
        }

        return -1;
    }

    private SortableTable getTable() {
        return (SortableTable) getBaseTable();
    }

    private int toModelRow( int aRow ) {
        // Out-of-range rows map to -1, which callers pass on to the base model unchanged.
        if ( ( aRow >= 0 ) && ( aRow < sortedRows.length ) ) {
            return sortedRows[aRow];
        }
        else {
            return -1;
        }
    }

    private void updateHeaderRenderers() {
        SortableTable table = getTable();
        Enumeration cols = table.getColumnModel().getColumns();

        while ( cols.hasMoreElements() ) {
            TableColumn col = (TableColumn) cols.nextElement();
            // Keys are indexed by model column, so a renderer is matched by its model index even
            // after columns are moved in the view.
            int modelIndex = col.getModelIndex();
            TableCellRenderer renderer = col.getHeaderRenderer();

            if ( renderer instanceof SortHeaderRenderer ) {
                SortHeaderRenderer srenderer = (SortHeaderRenderer) renderer;

                sortKeys.setHeaderRenderer( modelIndex, srenderer );
            }
        }

        table.getTableHeader().repaint();
    }

    private void updateRowMap() {
        int rowCount = getBaseModel().getRowCount();

        // A map of the right length is kept with its current order; any size change replaces it
        // with identity order, so 3 rows give {0,1,2}.
        if ( ( sortedRows == null ) || ( sortedRows.length != rowCount ) ) {
            sortedRows = new int[rowCount];

            for ( int n = 0; n < rowCount; ++n ) {
                sortedRows[n] = n;
            }
        }
    }

    private void checkRowCount() {
        // if there is a difference ...
        if ( sortedRows.length != getBaseModel().getRowCount() ) {
            // ... we've got a problem
            LOG.warn( ObjectNames.nameOf( this ) + "(" 
                      + ObjectNames.nameOf( getDelegate() )
                      + ") not informed of a change in data-model." );
            // Goes through tableChanged, so a getter such as getValueAt can rebuild the map,
            // re-sort and fire model events.
            tableChanged( new TableModelEvent( this ) );
        }
    }

    /**
     * Sorts the current sortedRows table
     */
    private void sort() {
        checkRowCount();

        try {
            // The clone is the scratch source; mergeSort swaps src and dest at each recursion
            // level so the final result lands in sortedRows.
            mergeSort( (int[]) sortedRows.clone(), sortedRows, 0, sortedRows.length, 
                       getBaseModel() );
        }
        catch ( RuntimeException e ) {
            // A failing comparison is logged and swallowed, so refresh still fires its change
            // event with whatever order sortedRows then holds.
            Assert.logException( e );
        }
    }

    /**
     * Sorts the specified range of the specified array of row into
     * ascending order.
     *
     * @param src the source array
     * @param dest the destination array
     * @param low the index in the dest array to start sorting
     * @param high the end index in the dest array to stop sorting
     * @param aData the comparable model
     */
    private void mergeSort( int[] src, int[] dest, int low, int high, ComparableTableModel aData ) {
        // -------------------------------------------------------------------------------------
        // in case of single entries
        if ( ( high - low ) < 2 ) {
            // Ranges of zero or one row are already sorted, and both arrays still hold the same
            // values at those positions.
            return;
        }

        int destLow = low;
        int destHigh = high;
        int mid = ( low + high ) / 2;
        // The halves are sorted with src and dest swapped, so the merge below reads sorted runs
        // from src and writes into dest.
        mergeSort( dest, src, low, mid, aData );
        mergeSort( dest, src, mid, high, aData );

        int p = low;
        int q = mid;

        // OPTIMISATION: check if the array is already sorted
        if ( ( ( high - low ) > 3 ) && ( sortKeys.compareRows( src[mid - 1], src[mid], aData ) <= 0 ) ) {
            // For ranges longer than 3, if the last row of the left run sorts no later than the
            // first of the right run, the runs are already in order and are copied as a block.
            System.arraycopy( src, low, dest, destLow, destHigh - destLow );

            return;
        }

        // Example: runs {1,4} and {2,3} merge as 1,2,3,4; the <= 0 test takes the left row on
        // ties, keeping equal rows in their previous order.
        for ( int i = destLow; i < destHigh; i++ ) {
            if ( q < destHigh ) {
                if ( ( p < mid ) && ( sortKeys.compareRows( src[p], src[q], aData ) <= 0 ) ) {
                    dest[i] = src[p++];
                }
                else {
                    dest[i] = src[q++];
                }
            }
            else {
                // The right run is exhausted, so the rest of the left run is copied.
                dest[i] = src[p++];
            }
        }
    }
}
