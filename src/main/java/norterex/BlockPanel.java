/*
 * Draws the gutter between two diff views. For each changed block visible in either view, it adds
 * a connector and small action buttons on each side to a Painter, which then draws them and is
 * also the panel's mouse listener. The constructor subscribes the panel to change and
 * editor-update events from both views, so changes on either side cause a repaint. On each paint,
 * collectBlocks finds the blocks spanning each view's visible rectangle, paintBlock measures both
 * sides' pixel spans, and layoutBlocks stacks the buttons inward from the outer edges.
 */
package norterex;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class BlockPanel extends JPanel implements ChangeListener, Refreshable {

    /**
     * Returns zero, one or two actions for a block pair. "Take Block" is added when the second
     * document is writable; it is built with b1/v1 first and b2/v2 second, and p1 chooses the
     * icon. "Discard Block" is added when the first document is writable and BlockLookup.find
     * cannot locate b2 in the second document's lines; it is built with the pairs swapped. mt is
     * passed unchanged to each action.
     */
    public static List buildBlockActions(DiffView v1, DiffView v2, BlockRef b1, BlockRef b2, boolean p1, boolean mt) {
        Document2 stream1 = v1.getDocument();
        Document2 stream2 = v2.getDocument();
        List res = new ArrayList(2);

        if (stream2.isWritable()) {
            res.add(Operations.createAction(b1, v1, b2, v2, "Take Block", p1
                ? Icons.takeLeft() : Icons.takeRight(), mt));
        }
        if (stream1.isWritable()
            && BlockLookup.find(b2, stream2.getLines()) == null) {
            res.add(Operations.createAction(b2, v2, b1, v1, "Discard Block", Icons.discard(), mt));
        }
        return res;
    }

    /**
     * Gives each action a 12-pixel column spanning top..bottom inclusive, so its height is bottom
     * - top + 1. With p1, columns grow rightward from x = 0. Otherwise pos is decremented before
     * each add, so columns grow leftward from the right edge. Example: at width 72, two right-side
     * actions land at x = 60 and x = 48.
     */
    public static void layoutBlocks(boolean p1, JPanel panel, int top, int bottom, Painter painter, List actions) {
        int pos = p1 ? 0 : panel.getWidth();

        for (Iterator it = actions.iterator(); it.hasNext();) {
            BaseAction action = (BaseAction) it.next();

            if (p1) {
                painter.addLeftAction(pos, top, bottom - top + 1, action);
                pos += 12;
            } else {
                pos -= 12;
                painter.addRightAction(pos, top, bottom - top + 1, action);
            }
        }
    }

    private final DiffView leftView;
    private final DiffView rightView;
    private final Options options;
    /**
     * Collects the buttons and connectors added during one paint and draws them in paintComponent.
     */
    private final Painter painter;

    public BlockPanel(DiffView leftView, DiffView rightView, Options options, boolean take_supported, boolean discard_supported) {
        if (leftView == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (rightView == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (options == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.leftView = leftView;
        this.rightView = rightView;
        this.options = options;
        setDoubleBuffered(false);

        // actions painter
        this.painter = new Painter(leftView, rightView, this);

        // Both views and both editors report to this panel, and stateChanged and refresh both just
        // repaint, so a change on either side redraws the gutter.
        leftView.addChangeListener(this);
        leftView.getEditor().addUpdateListener(this);
        rightView.addChangeListener(this);
        rightView.getEditor().addUpdateListener(this);
        addMouseListener(this.painter);

        // The base is 24 pixels, and each supported action kind adds 24, enough for one 12-pixel
        // button on each side. With both take and discard supported, the width is 72. The height
        // of 50 goes to UiUtils.fixSize with it.
        int width = 24;

        if (take_supported) {
            width += 24;
        }
        if (discard_supported) {
            width += 24;
        }

        UiUtils.fixSize(this, new Dimension(width, 50));
    }

    public void refresh() {
        repaint();
    }

    /**
     * Antialiasing is set before the superclass paints the background. Only the background is
     * drawn unless the left editor's color provider is a Palette. Left-view blocks are passed as
     * (block, counterpart) and right-view blocks as (counterpart, block), so paintBlock always
     * receives the left side first. A pair visible in both views is added twice.
     */
    protected void paintComponent(Graphics graphics) {
        Graphics2D g2 = (Graphics2D) graphics;

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        super.paintComponent(graphics);
        this.painter.setWidth(getWidth());

        ColorProvider provider = this.leftView.getEditor().getKit().getColorProvider();

        if (!(provider instanceof Palette)) {
            return;
        }
        Palette palette = (Palette) provider;

        // draw left blocks
        for (Iterator it = collectBlocks(this.leftView).iterator(); it.hasNext();) {
            Block block = (Block) it.next();

            paintBlock(block, block.getCounterpart(), this.painter, palette);
        }
        // draw right blocks
        for (Iterator it = collectBlocks(this.rightView).iterator(); it.hasNext();) {
            Block block = (Block) it.next();

            paintBlock(block.getCounterpart(), block, this.painter, palette);
        }
        this.painter.paint(g2);
    }

    public void stateChanged(ChangeEvent event) {
        repaint();
    }

    public DiffView getLeftView() {
        DiffView view = this.leftView;

        if (view == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return view;
    }

    public DiffView getRightView() {
        DiffView view = this.rightView;

        if (view == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return view;
    }

    /**
     * Returns no actions in three cases: BlockLookup.find cannot locate the block in source's
     * lines, the block has no counterpart, or it carries the equal mark. Otherwise
     * buildBlockActions decides between take and discard, using the options' select-next flag.
     */
    private List collectActions(DiffView source, DiffView target, Block block, boolean left) {
        if (BlockLookup.find(block, source.getDocument().getLines()) == null) {
            List list = Collections.emptyList();

            if (list == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return list;
        }

        if (block.getCounterpart() == null) {
            List list = Collections.emptyList();

            if (list == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return list;
        }
        if (block.getMark() == Side.equalMark) {
            List list = Collections.emptyList();

            if (list == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return list;
        }
        List list = buildBlockActions(source, target, block, block.getCounterpart(), left, this.options
            .isSelectNext());

        if (list == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return list;
    }

    /**
     * Each side's top and bottom pixels come from that editor's own layout metrics. Left buttons
     * span i1..i2 and right buttons span i3..i4, and the connector joins the two spans using
     * colors chosen by the left block's mark.
     */
    private void paintBlock(Block leftBlock, Block rightBlock, Painter painter, Palette palette) {
        LineList leftLines = this.leftView.getEditor().getEditorDocument().getLines();
        LineLayoutMetrics leftUi = this.leftView.getEditor().createLayoutMetrics();
        int i1 = leftUi.getNodeTop(leftBlock, leftLines);
        int i2 = leftUi.getNodeBottom(leftBlock, leftLines);
        LineList rightLines = this.rightView.getEditor().getEditorDocument().getLines();
        LineLayoutMetrics rightUi = this.rightView.getEditor().createLayoutMetrics();
        int i3 = rightUi.getNodeTop(rightBlock, rightLines);
        int i4 = rightUi.getNodeBottom(rightBlock, rightLines);
        Colors colors = palette.getColors(leftBlock.getMark());

        layoutBlocks(true, this, i1, i2, painter, collectActions(this.leftView, this.rightView, leftBlock, true));
        layoutBlocks(false, this, i3, i4, painter, collectActions(this.rightView, this.leftView, rightBlock, false));
        painter.addConnector(i1, i2, i3, i4, colors);
    }

    /**
     * Takes the blocks under the top and bottom edges of the view's visible rectangle and walks
     * Blocks.next from the first to the last, keeping those addBlockIfVisible accepts. It returns
     * empty when no line is at the top edge, or when either end block is missing or has no owner.
     * If no line lies at the bottom edge, the document's last line is used. The loop relies on
     * reaching b2 from b1 through Blocks.next.
     */
    private List collectBlocks(DiffView view) {
        EditorPane control = view.getEditor();
        LineList lines = control.getEditorDocument().getLines();
        LineLayoutMetrics metrics = control.createLayoutMetrics();
        Rectangle rect = view.getViewRect();
        Line first = (Line) metrics.getLineAtY(rect.y);

        if (first == null) {
            List list = Collections.emptyList();

            if (list == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return list;
        }
        Block b1 = first.getBlock();

        if ((b1 == null) || (b1.getOwner() == null)) {
            List list = Collections.emptyList();

            if (list == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return list;
        }

        Line last = (Line) metrics.getLineAtY(rect.y
            + rect.height);

        if ((last == null) && (lines.size() > 0)) {
            last = (Line) lines.get(lines.size() - 1);
        }
        if (last == null) {
            List list = Collections.emptyList();

            if (list == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return list;
        }
        Block b2 = last.getBlock();

        if ((b2 == null) || (b2.getOwner() == null)) {
            List list = Collections.emptyList();

            if (list == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return list;
        }
        List res = new ArrayList();

        addBlockIfVisible(b1, res);
        Block block = b1;
        while (block != b2) {
            block = (Block) Blocks.next(block);
            addBlockIfVisible(block, res);
        }
        if (res == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return res;
    }

    /**
     * Blocks with the equal mark and blocks without a counterpart get no connector or buttons, so
     * they are left out.
     */
    private static void addBlockIfVisible(Block block, List dst) {
        if (block == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (dst == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (block.getMark() == Side.equalMark) {
            return;
        }
        if (block.getCounterpart() == null) {
            return;
        }
        dst.add(block);
    }
}
