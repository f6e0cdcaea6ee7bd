/*
 * A Swing panel whose preferred, minimum and maximum widths are all pinned to one value given at
 * construction, while heights still come from its layout manager.
 */
package norterex;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class FixedWidthPanel extends JPanel {
    final int width;
    final HtmlLabel owner;

    FixedWidthPanel(HtmlLabel htmlLabel, LayoutManager layoutManager, int width) {
        super(layoutManager);
        this.owner = htmlLabel;
        this.width = width;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension preferredSize = super.getPreferredSize();
        // Only the width is overwritten on the Dimension from the superclass, so the height the
        // layout computed is kept; the same pattern repeats for the minimum and maximum sizes.
        preferredSize.width = this.width;
        return preferredSize;
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension minimumSize = super.getMinimumSize();
        minimumSize.width = this.width;
        return minimumSize;
    }

    @Override
    public Dimension getMaximumSize() {
        Dimension maximumSize = super.getMaximumSize();
        maximumSize.width = this.width;
        return maximumSize;
    }
}
