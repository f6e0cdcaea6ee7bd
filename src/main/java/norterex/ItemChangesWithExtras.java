package norterex;

import java.util.Collections;
import java.util.List;

/**
 * Adds lists of added and removed items, and an includeAll flag, to ItemChanges.
 */
public class ItemChangesWithExtras extends ItemChanges
{
    private final boolean includeAll;
    private final List addedItems;
    private final List removedItems;
    
    public ItemChangesWithExtras(final VcsItem item, final boolean includeAll, final List entries, final List extras, final List addedItems, final List removedItems) {
        // entries becomes the inherited children list.
        super(item, entries, extras);
        this.includeAll = includeAll;
        // Stored without copying; the getters wrap the caller's lists in read-only views.
        this.addedItems = addedItems;
        this.removedItems = removedItems;
    }
    
    public List getAddedItems() {
        return Collections.unmodifiableList(this.addedItems);
    }
    
    public List getRemovedItems() {
        return Collections.unmodifiableList(this.removedItems);
    }
}
