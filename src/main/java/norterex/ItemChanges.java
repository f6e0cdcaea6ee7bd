/*
 * Holds one item together with its child and extra lists, and exposes the lists only as read-only
 * views.
 */
package norterex;

import java.util.Collections;
import java.util.List;

public class ItemChanges {
    private final VcsItem item;
    private final List children;
    private final List extras;
    
    public ItemChanges(final VcsItem item, final List children, final List extras) {
        this.item = item;
        // The lists are stored without copying, so later changes by the caller show through the
        // views. A null list makes its getter throw.
        this.children = children;
        this.extras = extras;
    }
    
    public final VcsItem getItem() {
        return this.item;
    }
    
    public final List getChildren() {
        return Collections.unmodifiableList(this.children);
    }
    
    public final List getExtras() {
        return Collections.unmodifiableList(this.extras);
    }
}
