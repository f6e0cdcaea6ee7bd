/*
 * Menu action tied to one item group; performing it makes that group the panel's current filter
 * group.
 */
package norterex;

final class CategoryItem extends BaseAction {
    final FilterTreePanel owner;
    final ItemListProvider category;

    CategoryItem(FilterTreePanel owner, ItemListProvider category) {
        this.owner = owner;
        this.category = category;
    }

    @Override
    public void doAction() {
        FilterTreePanel.access$400(this.owner, this.category);
    }
}
