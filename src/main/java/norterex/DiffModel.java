/*
 * Holds the two sides of a diff. Each side is a Document2 over a LineBuffer, paired with a
 * LineSource. Both documents share one ChangeTracker, one ChangeResolver and one UndoHistory.
 * compareCancellable clears both documents, loads each line list into a single equal-marked Block
 * per side and links the two blocks, so a freshly compared model shows everything as one equal
 * region until DiffRenderer.render relinks the lines by hunk. DiffPresenter runs a diff job only
 * when both editable flags are set. notifyLineChanged forwards to one LineListener, and setting a
 * new listener replaces the old one.
 */
package norterex;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** The diff model data structure. Contains two document bodies and a linked line structure. */
public final class DiffModel implements SidePair {

    private final UndoHistory    history;
    private final Document2      leftPane;
    private final LineSource    leftSource;
    private final Document2      rightPane;
    private final LineSource    rightSource;
    private final boolean leftEditable;
    private final boolean rightEditable;
    private LineListener lineListener;

    /** Creates a model without any lines. */
    public static DiffModel createEmpty() {

        // All four flags are false: neither side gets a filter and neither side is editable, so
        // DiffPresenter clears such a model instead of diffing it.
        DiffModel model = new DiffModel(false, false, false, false);
        
        return model ;
    }

    /**
     * Creates a model holding the texts of both contents, read with their codecs and not yet
     * diffed. A null content gives an empty side.
     */
    public static DiffModel create(
        TextFileCodec leftCodec,
        TextFileCodec rightCodec,
        ContentStream left,
        ContentStream right,
        OwnerContext options,
        ProgressMonitor progress)
        throws IOException, CancelledException
    {
        // A null stream yields the shared immutable empty list, so that side ends up with no
        // lines.
        List leftLines = left != null ? TextContent.create(left, leftCodec).getLines() : Collections.EMPTY_LIST;
        List rightLines = right != null ? TextContent.create(right, rightCodec).getLines() : Collections.EMPTY_LIST;
        // Both sides are editable and neither has a filter; the lines are loaded and linked as one
        // equal pair, not split into hunks.
        DiffModel model = new DiffModel(false, false, true, true);
        model.compareCancellable(leftLines, rightLines, new NeverCancel());
        return model;
    }

    /** Creates a model over the given line buffers, both sides diffed; the flags tell which sides get an edit filter. */
    public DiffModel(boolean leftEdit, boolean rightEdit, LineBuffer lb1, LineBuffer lb2) {
        // The two flags become the filter flags of the six-argument constructor, and both sides
        // are always marked editable.
        this(leftEdit, rightEdit, true, true, lb1, lb2);
    }

    /** Creates a model. */
    public DiffModel(boolean wordEq, boolean showWs, boolean leftEdit, boolean rightEdit) {

        // Each side gets its own new ArrayLineBuffer.
        this(wordEq, showWs, leftEdit, rightEdit, new ArrayLineBuffer(), new ArrayLineBuffer());
    }

    /** Creates a model. */
    public DiffModel(
        boolean wordEq,
        boolean showWs,
        boolean leftEdit,
        boolean rightEdit,
        LineBuffer lb1,
        LineBuffer lb2)
	{
        // Null buffers are rejected before any field is set.
        if(lb1 == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if(lb2 == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }

        history = new UndoHistory();
        // One resolver and one tracker serve both documents, so changes on either side reach the
        // same tracker.
        ChangeResolver r = new ChangeResolver();
        ChangeTracker cm = new ChangeTracker();

        // The left filter follows the first flag and the right filter the second; a false flag
        // gives the document a null filter.
        leftPane    = new Document2(createFilter(r, wordEq), lb1, cm);
        leftSource  = new LineSource(this);

        rightPane     = new Document2(createFilter(r, showWs), lb2, cm);
        rightSource    = new LineSource(this);

        leftEditable   = leftEdit;
        rightEditable = rightEdit;

        // Link empty lines
        Block b1 = new Block(leftSource, Side.equalMark);
        Block b2 = new Block(rightSource, Side.equalMark);
        b2.link(b1);

        // Both line lists record into the same UndoHistory, so the edits of both sides form a
        // single history.
        leftPane.getLines().setUndoHistory(history);
        rightPane.getLines().setUndoHistory(history);
        
        return ;
    }

    @Override
    public Document2 getLeft() {

        Document2 leftPane1 = leftPane;
        if(leftPane1 == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return leftPane1;
    }

    /** Returns the left line source. */
    public LineSource getLeftSource() {

        LineSource leftSource1 = leftSource;
        if(leftSource1 == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return leftSource1;
    }

    @Override
    public Document2 getRight() {

        Document2 rightPane1 = rightPane;
        if(rightPane1 == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return rightPane1;
    }

    /** Returns the right line source. */
    public LineSource getRightSource() {

        LineSource rightSource1 = rightSource;
        if(rightSource1 == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return rightSource1;
    }

    /** Returns whether the left document is editable. */
    public boolean isLeftEditable() {

        return leftEditable;
    }

    /** Returns whether the right document is editable. */
    public boolean isRightEditable() {

        return rightEditable;
    }

    /** Returns the model's undo history. */
    public UndoHistory getHistory() {

        UndoHistory history1 = history;
        if(history1 == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return history1;
    }

    /** Sends a line changed event with the given value, if a listener is set. */
    public void notifyLineChanged(int i) {

        // Without a listener the event is dropped.
        if(lineListener != null) {
            lineListener.lineChanged(i);
        }
        return;
    }

    /** Sets a new line changed listener. */
    public void setListener(LineListener lc) {

        // A listener can be replaced here but not removed, because null is rejected.
        if(lc == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        lineListener = lc;
        return;
    }

    /** Compares and links the lines of two documents. */
    public void compare(List str1, List str2) {

        if(str1 == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if(str2 == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        try {
            // NeverCancel is passed, so a CancelledException here breaks an expectation and is
            // rethrown unchecked as UnexpectedStateException.
            compareCancellable(str1, str2, new NeverCancel());
        } catch(CancelledException t) {
            throw new UnexpectedStateException(t);
        }
    }

    /** Compares and links the lines of two documents. */
    public void compareCancellable(List str1, List str2, CancelCheck checker)
		throws CancelledException
	{
        if(str1 == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if(str2 == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if(checker == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }

        // The left side is fed before the right. If the checker cancels during the left feed, the
        // left document keeps only the lines added so far, the right keeps its old lines, and no
        // link is made.
        Block block = feedLines(leftPane, str1, leftSource, checker);
        Block block1 = feedLines(rightPane, str2, rightSource, checker);

        // Links the two whole-side equal blocks as counterparts.
        block1.link(block);
        return;
    }

    private static Filter createFilter(ChangeResolver r, boolean ignoreWs) {

        // Returns null when the flag is false; otherwise returns a filter that FilterFactory
        // builds from the shared resolver.
        return !ignoreWs ? null : FilterFactory.create(r);
    }

    private static Block feedLines(
        Document2 doc, 
        List      lines,
        LineSource src,
        CancelCheck    filterCond)
        throws CancelledException
    {
    
        if(doc == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if(lines == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if(src == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if(filterCond == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }

        // The document is cleared and the source reset first, so the new block covers only the new
        // lines.
        doc.getLines().clear();
        src.reset();

        Block block = new Block(src, Side.equalMark);
        // checkCancelled is the loop's update step, so it runs after each line is added; an empty
        // list never checks, and a cancel leaves the lines added so far in the document.
        for(Iterator it = lines.iterator(); it.hasNext(); filterCond.checkCancelled()) {
            String line = (String)it.next();
            // Strips only one trailing newline: "a\n" becomes "a", but "a\r\n" keeps its "\r".
            doc.add(
                line.endsWith("\n") ?
                    line.substring(0, line.length() - 1) : line, block);
        }

        return block;
    }
}
