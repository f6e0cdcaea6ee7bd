/*
 * Walks the left and right line lists of a DiffModel in step and reports each run of lines to a
 * DiffVisitor, grouped by the block that holds them. A run of delete-marked left lines, or left
 * lines left over once the right side is exhausted, goes to onLeftOnly. Right lines facing an
 * exhausted left side or a delete-marked right line go to onRightOnly. Otherwise the two current
 * lines sit in blocks linked to each other and go together to onEqualBlock or onChangedBlock. The
 * index and current line of each side are shared cursor state that only moves forward.
 */
package norterex;

/** Iterates through a diff model and calls visitor methods for each block. */
public final class DiffWalker {

    public static void walk(DiffModel model, DiffVisitor visitor) {
        new DiffWalker(model, visitor).iterate();
        return;
    }
    	
    private final DiffVisitor visitor;
    private final LineList leftLines;
    private final LineList rightLines;
    /**
     * After a read, this is one past the current line's list position, so the first line is
     * reported to the visitor as 1.
     */
    private int leftIndex;
    private int rightIndex;

    private Line leftLine;
    private Line rightLine;

    private DiffWalker(DiffModel model, DiffVisitor visitor) {

        if(model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if(visitor == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        this.visitor = visitor;
        Document2 leftDoc = model.getLeft();
        Document2 rightDoc = model.getRight();
        leftLines  = leftDoc.getLines();
        rightLines = rightDoc.getLines();
    }

    private void iterate() {

        // Primes both cursors; two empty documents leave both null, and the loop does nothing.
        advanceLeft();
        advanceRight();
        while(leftLine != null || rightLine != null) {
            // A delete run on the left is emitted before anything on the right.
            if(rightLine == null || isDelete(leftLine)) {
                emitLeft();
            } else {
                if(leftLine != null && !isDelete(rightLine)) {
                    emitChange();
                } else {
                    emitRight();
                }
            }
        }
    }

    private void emitLeft() {

        Assert.notNull(leftLine);

        Block leftBlock = leftLine.getBlock();
        do {
            visitor.onLeftOnly(getLineText(leftLine), leftIndex);
            advanceLeft();
        } while(leftLine != null && leftLine.getBlock() == leftBlock);
        return;
    }

    private void emitRight() {

        Assert.notNull(rightLine);

        Block rightBlock = rightLine.getBlock();
        do {
            visitor.onRightOnly(getLineText(rightLine), rightIndex);
            advanceRight();
        } while(rightLine != null && rightLine.getBlock() == rightBlock);
        return;
    }

    private void emitChange() {

        Assert.notNull(leftLine);
        Assert.notNull(rightLine);

        // Both current lines must be equal-marked, or neither may be.
        boolean       leftEmpty = leftLine.getBlock().getMark() == Side.equalMark;
        boolean      rightEmpty = rightLine.getBlock().getMark() == Side.equalMark;
        Assert.check(leftEmpty == rightEmpty);

        Block leftBlock = getMatchingMark(leftLine);
        Block rightBlock = getMatchingMark(rightLine);
        // The two current blocks must be each other's counterparts.
        Assert.check(leftBlock == rightLine.getBlock());
        Assert.check(rightBlock == leftLine.getBlock());

        // Advance each side until it leaves the block linked to the other side

        boolean leftMore  = true;
        boolean rightMore = true;
        // The sides run in lockstep, and a side that has left its block sends null text and index
        // -1 while the other side continues. For example, 3 left lines against 1 right line give a
        // second and third call with a null right text and -1.
        do {
            String leftText = leftMore ? getLineText(leftLine) : null;
            String rightText = rightMore ? getLineText(rightLine) : null;
            int leftI = leftMore ? leftIndex : -1;
            int rightI = rightMore ? rightIndex : -1;

            if(leftEmpty) { 
                visitor.onEqualBlock(leftText, rightText, leftI, rightI);
            } else {
                visitor.onChangedBlock(leftText, rightText, leftI, rightI);
            }

            if(leftMore) {
                advanceLeft();
                // Checks whether the new left line's block still has the right block as its
                // counterpart; the end of the list gives null and stops this side.
                leftMore = getMatchingMark(leftLine) == leftBlock;
            }
            if(rightMore) {
                advanceRight();
                rightMore = getMatchingMark(rightLine) == rightBlock;
            }
        } while(leftMore || rightMore);
        return;
    }

    private void advanceLeft() {
        if(leftIndex < leftLines.size()) {
            leftLine = (Line)leftLines.get(leftIndex++);
        } else {
            leftLine = null;
        }
    }

    private void advanceRight() {
        if(rightIndex < rightLines.size()) {
            rightLine = (Line)rightLines.get(rightIndex++);
        } else {
            rightLine = null;
        }
    }

    private boolean isDelete(Line l) {

        if(l == null) {
            return false;
        } else {
            return l.getBlock().getMark() == Side.deleteMark;
        }
    }

    private Block getMatchingMark(Line l) {

        if(l == null) {
            return null;
        } else {
            return l.getBlock().getCounterpart();
        }
    }
    
    private String getLineText(Line line) {

        String text = line.getText();
        int i;
        for(i = text.length() - 1; i >= 0; i--) {
            char c = text.charAt(i);
            if(c != '\n' && c != '\r') {
                break;
            }
        }
        // Strips every trailing "\r" and "\n", so "a\r\n" gives "a" and a line made only of line
        // breaks gives the empty string.
        return text.substring(0, i + 1);
    }
}
