/*
 * Pairs an ItemList, built from the given rows and the model's table, with that model, so that all
 * three can be registered with a TableSettings together. applyTo and removeFrom pass the same
 * three objects: the table cast to SortableTable, the item list and the model.
 */
package norterex;

import java.util.List;
import org.jetbrains.annotations.NotNull;

public final class ProjectItems {
    private final ItemList items;
    private final SelectionAwareTableModel model;

    public ProjectItems(@NotNull List rows, @NotNull SelectionAwareTableModel model) {
        if (rows == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (model == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            this.items = new ItemList(rows, model.getTable());
            this.model = model;
        }
    }

    @NotNull
    public ItemList getItems() {
        ItemList list = this.items;
        if (list == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return list;
        }
    }

    public void applyTo(TableSettings target) {
        // The cast requires the model's table to be a SortableTable; the true flag is passed only
        // when registering.
        target.register((SortableTable)this.model.getTable(), true);
        target.register(this.items);
        target.register(this.model);
    }

    public void removeFrom(TableSettings target) {
        target.remove((SortableTable)this.model.getTable());
        target.remove(this.items);
        target.remove(this.model);
    }
}
