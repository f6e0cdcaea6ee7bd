/*
 * Scrolls a table to its top when run. It reuses the visible rectangle captured at construction,
 * so the horizontal position and width stay as they were then.
 */
package norterex;

import java.awt.Rectangle;

public final class ScrollToTopAction
        implements ScrollAction
{
    private final BaseTable table;
    private final Rectangle visibleRect;

    public ScrollToTopAction(BaseTable table)
    {
        if (table == null)
            throw new IllegalArgumentException("table");

        this.table = table;
        this.visibleRect = table.getVisibleRect();
    }

    public void execute()
    {
        this.visibleRect.y = 0;
        this.visibleRect.height = 1;
        this.table.scrollRectToVisible(this.visibleRect);
    }
}
