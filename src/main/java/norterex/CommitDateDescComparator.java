/*
 * Comparator that orders CommitData by committer date in the reverse of
 * Comparisons.compareNullable's order; PushableCommitsPanel uses it to pre-sort each repository's
 * changes before building rows.
 */
package norterex;

import java.util.Comparator;

class CommitDateDescComparator implements Comparator {
  final PushableCommitsPanel owner;
  
  CommitDateDescComparator(PushableCommitsPanel owner) {
    this.owner = owner;
  }
  
  public int compareByDateDesc(CommitData commit1, CommitData commit2) {
    return -Comparisons.compareNullable(commit1.getCommitterDate(), commit2.getCommitterDate());
  }

  @Override
  public int compare(Object o, Object o1) {
    return compareByDateDesc((CommitData) o, (CommitData) o1);
  }
}
