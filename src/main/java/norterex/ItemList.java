package norterex;

import java.util.Collections;
import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jetbrains.annotations.NotNull;

/**
 * The columns a table can show, for choosing which of them it shows.
 */
public final class ItemList {
    private final List columns;
    private final BaseTable table;

    public ItemList(@NotNull List columns, @NotNull BaseTable table) {
        this.columns = columns;
        this.table = table;
    }

    /**
     * The column specs, in model order.
     */
    @NotNull
    public List getColumns() {
        return Collections.unmodifiableList(columns);
    }

    public boolean isShown(int modelIndex) {
        return table.getTableColumn(modelIndex) != null;
    }

    /**
     * Shows the column at its place in model order, or hides it.
     */
    public void setShown(int modelIndex, boolean shown) {
        TableColumn column = table.getTableColumn(modelIndex);
        if (!shown) {
            if (column != null) {
                table.removeColumn(column);
            }
            return;
        }
        if (column != null) {
            return;
        }
        TableColumnModel model = table.getColumnModel();
        column = new TableColumn(modelIndex);
        column.setHeaderValue(table.getModel().getColumnName(modelIndex));
        table.addColumn(column);
        int target = 0;
        while (target < model.getColumnCount() - 1 && model.getColumn(target).getModelIndex() < modelIndex) {
            target++;
        }
        model.moveColumn(model.getColumnCount() - 1, target);
    }
}
