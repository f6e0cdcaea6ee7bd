/*
 * Puts the left view and the right view in the two panes of a vertical JSplitPane, whose resize
 * weight of 0.5 shares extra height equally. Each pane is a three-column table with a middle
 * column that stretches from 200. It has a top row, a gap and a stretching bottom row. The side
 * bar sits in the top row above its view. The header shares the first pane's bottom row with the
 * left view, and the footer shares the second pane's bottom row with the right view.
 */
package norterex;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

final class SplitViewLayout extends ViewLayout {

    SplitViewLayout(String title) {
        super(title);
    }

    public JComponent build(Environment frame) {
        LayoutModel left = new LayoutModel();
        LayoutModel right = new LayoutModel();
        TableLayoutBuilder lower = new TableLayoutBuilder();

        // The same two LayoutModel instances are given to the outer columns of both tables.
        lower.addColumnNoStretch(0, left);
        lower.addColumnStretchOnResize(200);
        lower.addColumnNoStretch(0, right);
        lower.addRow();
        lower.addGap();
        lower.addRowStretchOnResize();
        lower.add(frame.getLeftSideBar(), 0, 1);
        lower.add(frame.getHeader(), 2, 0);
        lower.add(frame.getLeftView().getScrollComponent(), 2, 1);

        // bottom view
        TableLayoutBuilder upper = new TableLayoutBuilder();

        upper.addColumnNoStretch(0, left);
        upper.addColumnStretchOnResize(200);
        upper.addColumnNoStretch(0, right);
        upper.addRow();
        upper.addGap();
        upper.addRowStretchOnResize();
        upper.add(frame.getRightSideBar(), 0, 1);
        upper.add(frame.getRightView().getScrollComponent(), 2, 1);
        upper.add(frame.getFooter(), 2, 2);

        JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, lower.getContainer(), upper.getContainer());

        pane.setResizeWeight(0.5D);
        return pane;
    }
}
