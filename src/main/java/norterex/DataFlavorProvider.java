package norterex;

import java.util.List;
import java.util.Map;

/**
 * Offers the rows dragged out of a table as transfer data.
 */
public interface DataFlavorProvider {
    /**
     * Drag actions (java.awt.dnd.DnDConstants) allowed in addition to the table's own.
     */
    int getAllowedActions();

    /**
     * Puts the transfer data for rows into flavors, keyed by DataFlavor; false when the rows can't
     * be transferred.
     */
    boolean addDataFlavors(List rows, Map flavors);
}
