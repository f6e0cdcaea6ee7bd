/*
 * Describes one side of a diff and answers per-side questions for the views: which range of a
 * segment applies (old for left, new for right), which palette colors to use, and which blocks
 * count as equal. The five LineStyle constants are the shared marks that DiffModel, DiffRenderer
 * and DiffWalker put on blocks and compare with ==.
 */
package norterex;

/**
 * A diff side (right or left)
 */
public final class Side implements Scale, MarkFilter {

    /**
     * Marks are compared by identity, so these instances must be the ones used everywhere; the
     * labels matter only for toString.
     */
    public static final LineStyle equalMark = new LineStyle("l=");
    public static final LineStyle changeMark = new LineStyle("l\u00b0");
    public static final LineStyle modifyMark = new LineStyle("l~");
    public static final LineStyle insertMark = new LineStyle("l+");
    public static final LineStyle deleteMark = new LineStyle("l-");

    private final boolean      left;
    private final ColorScheme colors;

    /** Creates a side */
    public Side(boolean left, ColorScheme colors) {

        if(colors == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.left   = left;
        this.colors = colors;
        return;
    }

    @Override
    public LineStyle getEqualMark() {

        LineStyle mark = equalMark;
        if(mark == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return mark;
    }

    @Override
    public LineStyle getModifyMark() {

        LineStyle modifyMark1 = modifyMark;
        if(modifyMark1 == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return modifyMark1;
    }

    @Override
    public LineStyle getInsertMark() {

        LineStyle insertMark1 = insertMark;
        if(insertMark1 == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return insertMark1;
    }

    @Override
    public LineStyle getDeleteMark() {

        LineStyle deleteMark1 = deleteMark;
        if(deleteMark1 == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return deleteMark1;
    }

    @Override
    public Palette createPane() {

        // The left side passes background, foreground and highlight; the right side passes the
        // same three colors with the first and third swapped.
        return
            left
                ?	new Palette(true,  this,
                        colors.getBackground(),
                        colors.getForeground(),
                        colors.getHighlight())
                :	new Palette(false, this,
                        colors.getHighlight(),
                        colors.getForeground(),
                        colors.getBackground());
    }

    @Override
    public int getStartLine(IndexRangePair segment) {

        if(segment == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The left side reads the segment's old range and the right side its new range; getEndLine
        // and getLineCount follow the same rule.
        return left
            ?	segment.getOldStart()
            :	segment.getNewStart();
    }

    @Override
    public int getEndLine(IndexRangePair segment) {

        if(segment == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return left
            ?	segment.getOldEnd()
            :	segment.getNewEnd();
    }

    @Override
    public int getLineCount(IndexRangePair segment) {

        if(segment == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        
        return left ?	segment.getOldLength() : segment.getNewLength();
    }

    /** Returns whether this is the left side */
    public boolean isLeft() {

        return left;
    }

    @Override
    public boolean matchesMark(BlockRef e) {

        if(e == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Casts to Block, so any other BlockRef type throws ClassCastException; only blocks with
        // the equal mark match.
        return ((Block)e).getMark() == equalMark;
    }

    @Override
    public ScrollTarget createView(Highlight highlight) {

        return Shift.create(highlight, this, 0.5D);
    }

    @Override
    public String toString() {

        return left ? "left" : "right";
    }

    @Override
    public DecorationMap createLayout() {

        // Returns a new Palette on each call, the same one createPane builds.
        return createPane();
    }
}
