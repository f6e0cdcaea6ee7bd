package norterex;

/**
 * Shows each parent entry in the popup by its name.
 */
class ParentLabelProvider extends ListItemRenderer {

    final MergeDialog dialog;

    ParentLabelProvider(MergeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void renderItem(ChooserSelection item, boolean selected,
            StyledTextBuilder text) {
        text.append(item.getName());
    }
}
