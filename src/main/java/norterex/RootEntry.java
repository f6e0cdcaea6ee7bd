package norterex;

import java.util.Collections;
import java.util.List;

/**
 * Pairs a root with a list of items.
 */
public class RootEntry
{
    private final VcsRoot root;
    private final List items;
    
    public RootEntry(final VcsRoot root, final List items) {
        this.root = root;
        // Stored without copying; getItems wraps it in a read-only view.
        this.items = items;
    }
    
    @Override
    public String toString() {
        // For example, a root "repo" with items a and b prints as "repo: [a, b]".
        return this.root + ": " + this.items;
    }
    
    public VcsRoot getRoot() {
        return this.root;
    }
    
    public List getItems() {
        return Collections.unmodifiableList(this.items);
    }
}
