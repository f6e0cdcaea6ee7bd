/*
 * Holds a table's column list and row table, and installs drag support on tables.
 * registerDropSupport turns on dragging for a table and gives it a transfer handler. When a drag
 * starts, the handler takes the selected rows and lets the provider fill a map from data flavor to
 * data. It then wraps that map in a MapTransferable, which answers every flavor query from the
 * map.
 */
package norterex;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import org.jetbrains.annotations.NotNull;

/**
 * The columns of a table together with the rows they show, and drag support for tables.
 */
public final class TableView {
    private final List columns;
    private final BaseTable rows;

    public TableView(@NotNull List columns, @NotNull BaseTable rows) {
        this.columns = columns;
        this.rows = rows;
    }

    /**
     * Lets the selected rows of table be dragged out with the given actions (java.awt.dnd
     * DnDConstants) and those of the provider; the provider turns the rows into transfer data.
     */
    public static void registerDropSupport(@NotNull final BaseTable table, final int actions, @NotNull final DataFlavorProvider provider) {
        table.setDragEnabled(true);
        table.setTransferHandler(new TransferHandler() {
            @Override
            public int getSourceActions(JComponent component) {
                // The offered actions are the union of both sets; for example,
                // DnDConstants.ACTION_COPY (1) with a provider allowing ACTION_MOVE (2) gives 3,
                // copy or move.
                return actions | provider.getAllowedActions();
            }

            @Override
            protected Transferable createTransferable(JComponent component) {
                List selected = TableSelections.getSelectedItems(table);
                // A LinkedHashMap keeps the flavors in the order the provider added them, so
                // getTransferDataFlavors lists them in that order.
                Map flavors = new LinkedHashMap();
                // A null transferable starts no drag; this happens with an empty selection or when
                // the provider returns false. The provider gets its own copy of the selection
                // list.
                if (selected.isEmpty() || !provider.addDataFlavors(new ArrayList(selected), flavors)) {
                    return null;
                }
                return new MapTransferable(flavors);
            }
        });
    }

    private static final class MapTransferable implements Transferable {
        private final Map flavors;

        MapTransferable(Map flavors) {
            this.flavors = flavors;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return (DataFlavor[]) flavors.keySet().toArray(new DataFlavor[flavors.size()]);
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return flavors.containsKey(flavor);
        }

        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            // A flavor that is not in the map raises UnsupportedFlavorException rather than
            // returning null, so a stored null value is still returned for a known flavor.
            if (!flavors.containsKey(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            return flavors.get(flavor);
        }
    }
}
