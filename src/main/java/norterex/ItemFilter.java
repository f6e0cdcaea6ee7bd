package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class ItemFilter implements FilteredItemSource {
    final FilterTreePanel owner;

    ItemFilter(FilterTreePanel owner) {
        this.owner = owner;
    }

    @NotNull
    public List getItems(String searchText, boolean caseSensitive) {
        // Empty until the panel has items; otherwise the current group filters them using the
        // panel's matcher factory.
        return (List) (this.owner.visibleItems == null ? Collections.emptyList() : this.owner.currentGroup.filter(this.owner.visibleItems, searchText, caseSensitive, this.owner.matcherFactory));
    }
}
