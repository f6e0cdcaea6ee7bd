package norterex;

import javax.swing.Icon;

/**
 * Renders list items with their default text and, if they provide one, their icon.
 */
public final class ItemListRenderer extends IconTextRenderer {
    protected String getText(Object item) {
        return UiUtils.textOf(item);
    }

    protected Icon getIcon(Object item) {
        // Items not implementing IconProvider render without an icon.
        return item instanceof IconProvider iconProvider ? iconProvider.getIcon() : null;
    }
}
