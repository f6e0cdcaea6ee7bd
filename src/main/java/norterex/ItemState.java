package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Snapshot of an item with its entries and extras. The lists are copied on construction and
 * exposed read-only.
 */
public class ItemState {
    private final VcsItem item;
    private final List entries;
    private final List extras;

    public ItemState(final VcsItem item, final List entries, final List extras) {
        this.item = item;
        // Copying means later changes to the caller's lists do not reach this state. A null list
        // stays null and its getter returns null.
        this.entries = ((entries != null) ? new ArrayList(entries) : null);
        this.extras = ((extras != null) ? new ArrayList(extras) : null);
    }

    @Override
    public String toString() {
        // Throws NullPointerException if the item is null.
        return this.item.toString();
    }

    public VcsItem getItem() {
        return this.item;
    }

    public List getEntries() {
        return (this.entries != null) ? Collections.unmodifiableList(this.entries) : null;
    }

    public List getExtras() {
        return (this.extras != null) ? Collections.unmodifiableList(this.extras) : null;
    }
}
