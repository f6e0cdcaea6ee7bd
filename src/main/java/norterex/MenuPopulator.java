/*
 * Fills the filter field's menu by handing the builder and the group list to the panel, which adds
 * one radio action per group.
 */
package norterex;

import java.util.List;

class MenuPopulator implements MenuContributor {
    final List items;
    final FilterTreePanel owner;

    MenuPopulator(FilterTreePanel owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    public void populate(MenuBuilder menuBuilder) {
        FilterTreePanel.access$300(this.owner, menuBuilder, this.items);
    }
}
