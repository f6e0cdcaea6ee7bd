/*
 * Inclusive index ranges on the old and new side of a diff; at construction at least one side must
 * be non-empty. A side is empty when its end is below its start: [5-4] has length 0 by end - start
 * + 1. The setters are package-private and skip that check, so DiffCompactor can shift and grow
 * pairs in place.
 */
package norterex;

public class IndexRangePair {
    private int oldStart;
    private int oldEnd;
    private int newStart;
    private int newEnd;

    public IndexRangePair(int oldStart, int oldEnd, int newStart, int newEnd) {
        Assert.isTrue(oldStart <= oldEnd || newStart <= newEnd);
        this.oldStart = oldStart;
        this.oldEnd = oldEnd;
        this.newStart = newStart;
        this.newEnd = newEnd;
    }

    public int getOldStart() {
        return this.oldStart;
    }

    public int getOldEnd() {
        return this.oldEnd;
    }

    public int getOldLength() {
        return this.oldEnd - this.oldStart + 1;
    }

    public int getNewStart() {
        return this.newStart;
    }

    public int getNewEnd() {
        return this.newEnd;
    }

    public int getNewLength() {
        return this.newEnd - this.newStart + 1;
    }

    void setOldStart(int oldStart) {
        this.oldStart = oldStart;
    }

    void setOldEnd(int oldEnd) {
        this.oldEnd = oldEnd;
    }

    void setNewStart(int newStart) {
        this.newStart = newStart;
    }

    void setNewEnd(int newEnd) {
        this.newEnd = newEnd;
    }

    @Override
    public String toString() {
        // Prints as [oldStart-oldEnd : newStart-newEnd], for example [1-2 : 3-3].
        return "[" + this.oldStart + "-" + this.oldEnd + " : " + this.newStart + "-" + this.newEnd + "]";
    }
}
