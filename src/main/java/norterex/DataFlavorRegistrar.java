/*
 * Registers drag support on a table so that dragged rows are exported as a Java file list. The
 * rows become a file list only when every one of them is FileMetadata; otherwise no flavor is
 * offered.
 */
package norterex;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DataFlavorRegistrar implements DataFlavorProvider {

    public static void register(SortableTable table) {
        if (table == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        TableView.registerDropSupport(table, 1073741824, new DataFlavorRegistrar());
    }

    public int getAllowedActions() {
        return 0;
    }

    public boolean addDataFlavors(List rows, Map flavors) {
        // A single row of another type rejects the whole selection before any flavor is added.
        for (Object row : rows) {
            if (!(row instanceof FileMetadata)) {
                return false;
            }
        }

        List files = new ArrayList(rows.size());
        for (FileMetadata file : (List<FileMetadata>) rows) {
            // Each row is resolved with true and turned into its File, keeping row order.
            files.add(file.resolve(true).getFile());
        }

        flavors.put(DataFlavor.javaFileListFlavor, files);
        return true;
    }
}
