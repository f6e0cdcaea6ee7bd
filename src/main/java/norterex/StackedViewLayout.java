/*
 * Builds one table of five columns and three rows: a top row, a gap and a stretching bottom row.
 * The left and right views sit in the bottom row in the two stretching columns, which start at 200
 * and share one LayoutModel. The middle bar lies between them, and the header and footer sit at
 * the ends of that row. Each side bar is in the top row above its view.
 */
package norterex;

import javax.swing.JComponent;

final class StackedViewLayout extends ViewLayout {

    StackedViewLayout(String title) {
        super(title);
    }

    public JComponent build(Environment frame) {
        TableLayoutBuilder builder = new TableLayoutBuilder();
        LayoutModel model = new LayoutModel();

        builder.addColumnNoStretch();
        builder.addColumnStretchOnResize(200, model);
        builder.addColumnNoStretch();
        builder.addColumnStretchOnResize(200, model);
        builder.addColumnNoStretch();
        builder.addRow();
        builder.addGap();
        builder.addRowStretchOnResize();

        builder.add(frame.getLeftSideBar(), 0, 1);
        builder.add(frame.getRightSideBar(), 0, 3);
        builder.add(frame.getHeader(), 2, 0);
        builder.add(frame.getLeftView().getScrollComponent(), 2, 1);
        builder.add(frame.getMiddleBar(), 2, 2);
        builder.add(frame.getRightView().getScrollComponent(), 2, 3);
        builder.add(frame.getFooter(), 2, 4);
        return builder.getContainer();
    }
}
