/*
 * Normalizes an ordered list of changed-range pairs in place, so that runs of equivalent elements
 * line up and neighbouring pairs merge. compact first joins pairs that touch on both sides. It
 * then tries to slide each pair backwards until it meets its predecessor, and finally slides each
 * pair forwards, merging it into the next pair when it reaches it. A slide step is allowed only
 * while the Equivalence reports that the element leaving the range equals the one entering it, so
 * the described change keeps the same content. The DiffSizes give the old and new lengths that
 * bound forward slides past the last pair.
 */
package norterex;

import java.util.List;

public class DiffCompactor {
    /**
     * Old and new sequence sizes; slideForward treats them as the start of an imaginary pair after
     * the last one.
     */
    private final DiffSizes lengths;
    private final Equivalence comparator;

    /**
     * Joins consecutive pairs that touch on both sides; the asserts require pairs to be strictly
     * ordered on each side. Example: [2-3 : 2-3] followed by [4-5 : 4-4] becomes [2-5 : 2-4].
     */
    public static void mergeAdjacent(List rangePairs) {
        IndexRangePair lastRangePair = null;

        int i = 0;
        while (i < rangePairs.size()) {
            IndexRangePair currentRangePair = (IndexRangePair) rangePairs.get(i);
            if (lastRangePair == null) {
                ++i;
                lastRangePair = currentRangePair;
                continue;
            }

            Assert.isTrue(lastRangePair.getOldEnd() < currentRangePair.getOldStart());
            Assert.isTrue(lastRangePair.getNewEnd() < currentRangePair.getNewStart());
            if (lastRangePair.getOldEnd() + 1 != currentRangePair.getOldStart()) {
                Assert.isTrue(lastRangePair.getNewEnd() != currentRangePair.getNewStart() + 1);
                lastRangePair = currentRangePair;
                ++i;
                continue;
            }

            if (lastRangePair.getNewEnd() + 1 != currentRangePair.getNewStart()) {
                Assert.isTrue(lastRangePair.getOldEnd() != currentRangePair.getOldStart() + 1);
                lastRangePair = currentRangePair;
                ++i;
                continue;
            }

            // adjacent on both sides: extend the previous pair and drop the current one
            lastRangePair.setOldEnd(currentRangePair.getOldEnd());
            lastRangePair.setNewEnd(currentRangePair.getNewEnd());
            // i is not advanced, so the pair that shifts into position i is compared with the
            // extended pair next.
            rangePairs.remove(i);
        }

    }

    public DiffCompactor(DiffSizes lengths, Equivalence comparator) {
        Assert.notNull(lengths);
        Assert.notNull(comparator);
        this.lengths = lengths;
        this.comparator = comparator;
    }

    /**
     * In both passes a true result means the pair at i was removed, so i stays put and the
     * following pair is examined at the same index; backward slides run before forward slides, and
     * an empty list is left alone.
     */
    public void compact(List rangePairs) throws CancelledException {
        if (!rangePairs.isEmpty()) {
            mergeAdjacent(rangePairs);
            int i = 0;

            while (i < rangePairs.size()) {
                // With fast set, slideBack returns true only after merging into the previous pair.
                if (this.slideBack(rangePairs, i, true)) {
                    continue;
                }
                ++i;
            }

            i = 0;
            while (i < rangePairs.size()) {
                if (this.slideForward(rangePairs, i)) {
                    continue;
                }
                ++i;
            }

        }
    }

    /**
     * Tries to move the pair at index back until it touches the previous pair, merging the two if
     * it gets there. The run of unchanged elements between them must have the same width on both
     * sides, otherwise nothing moves. Returns false for index 0, for unequal gaps, and in fast
     * mode when the gap cannot be closed.
     */
    public boolean slideBack(List rangePairs, int index, boolean fast) throws CancelledException {
        boolean objectsEquivalent;
        if (index == 0) {
            return false;
        } else {
            IndexRangePair lastRangePair = (IndexRangePair) rangePairs.get(index - 1);
            IndexRangePair currentRangePair = (IndexRangePair) rangePairs.get(index);
            int lastOldEnd = lastRangePair.getOldEnd();
            int lastNewEnd = lastRangePair.getNewEnd();
            int oldStart2 = currentRangePair.getOldStart();
            int oldEnd2 = currentRangePair.getOldEnd();
            int newStart2 = currentRangePair.getNewStart();
            int newEnd2 = currentRangePair.getNewEnd();
            Assert.isTrue(oldStart2 > lastOldEnd);
            Assert.isTrue(newStart2 > lastNewEnd);
            Assert.isTrue(oldStart2 <= oldEnd2 || newStart2 <= newEnd2);
            if (oldStart2 - lastOldEnd != newStart2 - lastNewEnd) {
                return false;
            } else {
                // Each step shifts the whole pair back by one; on each non-empty side the element
                // just before the range must equal the range's last element. newEnd2 drops in the
                // loop update, the other bounds in the body. Example: after [0-0 : 0-0], the pair
                // [3-4 : 3-3] compares old 2 with 4 and new 2 with 3, then old 1 with 3 and new 1
                // with 2, reaching [1-2 : 1-1] if all match.
                for (; oldStart2 > lastOldEnd + 1; --newEnd2) {
                    if (oldStart2 <= oldEnd2 && !this.comparator.equalOld(oldStart2 - 1, oldEnd2)) {
                        objectsEquivalent = false;
                    } else if (newStart2 <= newEnd2 && !this.comparator.equalNew(newStart2 - 1, newEnd2)) {
                        objectsEquivalent = false;
                    } else {
                        objectsEquivalent = true;
                    }

                    if (!objectsEquivalent) {
                        break;
                    }

                    --oldStart2;
                    --oldEnd2;
                    --newStart2;
                }

                if (oldStart2 > lastOldEnd + 1) {
                    // In fast mode a partial slide is discarded and the pair keeps its old
                    // position.
                    if (fast) {
                        return false;
                    }

                    // Otherwise the partial position is written back and true is returned, even
                    // when no step was taken.
                    currentRangePair.setOldStart(oldStart2);
                    currentRangePair.setOldEnd(oldEnd2);
                    currentRangePair.setNewStart(newStart2);
                    currentRangePair.setNewEnd(newEnd2);
                } else {
                    // Gap closed: the previous pair absorbs this pair's lengths, so the example
                    // above yields [0-2 : 0-1]; an empty side adds zero because its end lies one
                    // below its start.
                    lastRangePair.setOldEnd(lastRangePair.getOldEnd() + (oldEnd2 - oldStart2 + 1));
                    lastRangePair.setNewEnd(lastRangePair.getNewEnd() + (newEnd2 - newStart2 + 1));
                    rangePairs.remove(index);
                }

                return true;
            }
        }
    }

    /**
     * Moves the pair at index forward while, on each non-empty side, the element just after the
     * range equals its first element. It stops at the next pair's start or, for the last pair, at
     * the sequence sizes. Returns true only when the pair reaches the next pair on both sides and
     * is merged into it; otherwise it writes back the new position and returns false.
     */
    public boolean slideForward(List rangePairs, int index) throws CancelledException {
        boolean objectsEquivalent;
        IndexRangePair nextRangePair = index < rangePairs.size() - 1 ? (IndexRangePair) rangePairs.get(index + 1) : null;
        IndexRangePair currentRangePair = (IndexRangePair) rangePairs.get(index);
        int nextOldStart = nextRangePair != null ? nextRangePair.getOldStart() : this.lengths.getOldSize();
        int nextNewStart = nextRangePair != null ? nextRangePair.getNewStart() : this.lengths.getNewSize();
        int oldStart1 = currentRangePair.getOldStart();
        int oldEnd1 = currentRangePair.getOldEnd();
        int newStart1 = currentRangePair.getNewStart();
        int newEnd1 = currentRangePair.getNewEnd();
        Assert.isTrue(oldEnd1 < nextOldStart);
        Assert.isTrue(newEnd1 < nextNewStart);
        Assert.isTrue(oldStart1 <= oldEnd1 || newStart1 <= newEnd1);

        // Both sides need room before the next start; whichever side touches it first ends the
        // slide.
        while (oldEnd1 < nextOldStart - 1 && newEnd1 < nextNewStart - 1) {
            if (oldStart1 <= oldEnd1 && !this.comparator.equalOld(oldStart1, oldEnd1 + 1)) {
                objectsEquivalent = false;
            } else if (newStart1 <= newEnd1 && !this.comparator.equalNew(newStart1, newEnd1 + 1)) {
                objectsEquivalent = false;
            } else {
                objectsEquivalent = true;
            }

            if (!objectsEquivalent) {
                break;
            }

            ++oldStart1;
            ++oldEnd1;
            ++newStart1;
            ++newEnd1;
        }

        int oldStartOfNext;
        int newStartOfNext;
        // The merge extends the next pair downwards by this pair's lengths: after sliding to [5-6
        // : 4-4], a next pair starting at old 7, new 5 then starts at old 5, new 4. The last pair
        // has no next pair and never merges.
        if (nextRangePair != null && oldEnd1 == nextOldStart - 1 && newEnd1 == nextNewStart - 1) {
            oldStartOfNext = nextRangePair.getOldStart();
            newStartOfNext = nextRangePair.getNewStart();
            nextRangePair.setOldStart(oldStartOfNext - (oldEnd1 - oldStart1 + 1));
            nextRangePair.setNewStart(newStartOfNext - (newEnd1 - newStart1 + 1));
            rangePairs.remove(index);
            return true;
        } else {
            currentRangePair.setOldStart(oldStart1);
            currentRangePair.setOldEnd(oldEnd1);
            currentRangePair.setNewStart(newStart1);
            currentRangePair.setNewEnd(newEnd1);
            return false;
        }
    }
}
