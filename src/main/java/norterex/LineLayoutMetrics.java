package norterex;

import java.awt.FontMetrics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Metrics interface for interpreting view droplets in a static fashion.
 */
@SuppressWarnings("UnusedDeclaration")
public final class LineLayoutMetrics {
    public LineLayoutMetrics(EditorPane editor, EditorView rootView) {
        this.rootView = rootView;

        Document2 doc = editor.getEditorDocument();
        this.lineTree = doc.getLines();

        // Font metrics are captured here, so create new metrics after the editor font changes.
        this.metrics = editor.getFontMetrics(editor.getFont());
    }

    @Nullable public Item getLineAtY(int y) {
        // All rows have the same height. With height 16, y 40 maps to row 2; rows 0..2 map y
        // -15..47.
        int idx = y / metrics.getHeight();
        return lineTree.getLine(idx);
    }

    public int getRowTop(int idx) {
        return idx * metrics.getHeight();
    }

    public int getLineTop(Item line) {
        return getRowTop(lineTree.indexOf(line));
    }

    public int getRowBottom(int idx) {
        // Inclusive last pixel: with height 16, row 2 spans 32..47.
        return (idx + 1) * metrics.getHeight() - 1;
    }

    public int getLineBottom(Item line) {
        return getRowBottom(lineTree.indexOf(line));
    }

    public int getRangeTop(Highlight range) {
        return getRowBottom(range.getLastRow());
    }

    public int getRangeBottom(Highlight range) {
        return getRowTop(range.getFirstRow());
    }

    /**
     * Determines the y-coordinate at which the specified node's display
     * elements start. If the node itself is not displayed, the nearest
     * preceding displayed node is used, or 0 if there is none.
     */
    public int getNodeTop(BlockRef node, LineList lineList) {
        // A displayed node starts at the top of its first row.
        Highlight part1 = BlockLookup.findHighlight(node.getBlock(), lineList);
        if (part1 != null) {
            return getRangeBottom(part1);
        }

        BlockRef previousBlock = node;
        while (true) {
            // Walks back through the node's owner until a displayed node is found, or returns 0 at
            // the start.
            previousBlock = node.getOwner().previous(previousBlock);
            if (previousBlock == null) {
                return 0;
            }

            Highlight part2 = BlockLookup.findHighlight(previousBlock.getBlock(), lineList);
            if (part2 != null) {
                // A hidden node starts below the last row of the nearest displayed node before it.
                return getRangeTop(part2);
            }
        }
    }

    /**
     * Determines the y-coordinate at which the specified node's display
     * elements end. If the node itself is not displayed, the nearest
     * following displayed node is used, or the node top if there is none.
     */
    public int getNodeBottom(BlockRef node, LineList lineList) {
        Highlight part1 = BlockLookup.findHighlight(node.getBlock(), lineList);
        if (part1 != null) {
            return getRangeTop(part1);
        }

        BlockRef nextBlock = node;
        while (true) {
            nextBlock = node.getOwner().next(nextBlock);
            if (nextBlock == null) {
                // If no displayed node follows, the end falls back to the node's start.
                return getNodeTop(node, lineList);
            }

            Highlight part2 = BlockLookup.findHighlight(nextBlock.getBlock(), lineList);
            if (part2 != null) {
                return getRangeBottom(part2);
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // --- PRIVATE
    // ---
    //------------------------------------------------------------------------------------------------------------------

    @NotNull private final LineList lineTree;
    @NotNull private final FontMetrics metrics;

    private final EditorView rootView;
}
