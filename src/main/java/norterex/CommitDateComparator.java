/*
 * Comparator that orders RefLabelIcon items ascending by the long value of getRow();
 * RebaseSelector sorts its candidates with it before looking up the row that follows a selection.
 */
package norterex;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

class CommitDateComparator implements Comparator {
  @NotNull final RebaseSelector owner;

  CommitDateComparator(RebaseSelector owner) {
    this.owner = owner;
  }

  public int compareCommitDates(RefLabelIcon ref1, RefLabelIcon ref2) {
    return Comparisons.compareLongs(ref1.getRow(), ref2.getRow());
  }

  public int compare(Object o1, Object o2) {
    return compareCommitDates((RefLabelIcon)o1, (RefLabelIcon)o2);
  }
}
