/*
 * Labels each parent popup entry with its ChooserSelection name; an item of any other type fails
 * the cast.
 */
package norterex;

class ParentLabelProvider extends ListItemRenderer {

    final MergeDialog dialog;

    ParentLabelProvider(MergeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void renderItem(Object item, boolean selected,
            StyledTextBuilder text) {
        text.append(((ChooserSelection) item).getName());
    }
}
