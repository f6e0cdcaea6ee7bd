/*
 * Renders each CherryPickDialog popup item by its name; every item must be a ChooserSelection for
 * the cast to succeed.
 */
package norterex;

class ParentSelectionListener extends ListItemRenderer {

    final CherryPickDialog dialog;

    ParentSelectionListener(CherryPickDialog dialog) {
        this.dialog = dialog;
        super();
    }

    @Override
    protected void renderItem(Object item, boolean lead, StyledTextBuilder appender) {
        appender.append(((ChooserSelection) item).getName());
    }
}
