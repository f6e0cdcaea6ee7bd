/*
 * Records a table's scroll state when constructed and reapplies it in execute. If the view started
 * at the top, it returns to the top; otherwise it scrolls back to the items that were visible.
 */
package norterex;

import java.awt.Rectangle;
import java.util.Collection;

public final class ConditionalScrollAction
        implements ScrollAction
{
    private final BaseTable table;
    private final Collection selection;
    private final boolean wasAtTop;

    public ConditionalScrollAction(BaseTable table)
    {
        if (table == null)
            throw new IllegalArgumentException("table");

        this.table = table;
        this.selection = TableSelections.getVisibleItems(table);
        // A view scrolled down by even one pixel does not count as being at the top.
        this.wasAtTop = table.getVisibleRect().getBounds().y == 0;
    }

    public void execute()
    {
        if (this.wasAtTop)
        {
            Rectangle rect = this.table.getVisibleRect();
            // A one-pixel rectangle at y 0 is the smallest area whose reveal forces the view to
            // the top.
            rect.y = 0;
            rect.height = 1;

            this.table.scrollRectToVisible(rect);
        }
        else
            TableSelections.scrollToItems(this.table, this.selection);
    }
}
