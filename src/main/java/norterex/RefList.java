/*
 * Collects table columns in insertion order, marks some as hidden, and keeps the ones that are
 * DateCellRenderer instances as listeners for table updates.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RefList {
	
	
    /**
     * allRefs holds every column; extraRefs and listeners each hold a subset of it.
     */
    private final List allRefs 	   = new ArrayList();
    private final List extraRefs   = new ArrayList();
    private final List listeners   = new ArrayList();

    /**
     * Hands the new table to every registered date renderer; no other column is notified.
     */
    public final void fireUpdate(BaseTable rowSource)
    {
        for ( Iterator it = listeners.iterator(); it.hasNext(); )
        {
            DateCellRenderer column = (DateCellRenderer) it.next();
            column.setTable( rowSource );
        }
    }

    public final void addNode(ColumnSpec column)
    {
        registerIfListener(column);
        allRefs.add(column);
    }

    /**
     * Registers the column through addNode first, so a hidden column is still part of the model
     * and can still be a listener; it is then disabled in buildTree.
     */
    public final void addHiddenNode(ColumnSpec column)
    {
        addNode(column);

        extraRefs.add(column);
    }

    /**
     * The model is built from all columns before the hidden ones are disabled, so disabling always
     * refers to columns the model contains.
     */
    public final ColumnModel buildTree(boolean shouldDisableRefs)
    {
        ColumnModel tree = ColumnModel.create( allRefs, shouldDisableRefs );

        tree.disableAll(extraRefs);

        return tree;
    }

    public final TableView createView(BaseTable tree)
    {
        return new TableView(allRefs, tree);
    }

    protected final void registerIfListener(ColumnSpec column)
    {
        if ( column instanceof DateCellRenderer )
        {
            DateCellRenderer listener = (DateCellRenderer) column;

            listeners.add(listener);
        }
    }

}
