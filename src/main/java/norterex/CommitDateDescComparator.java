package norterex;

import java.util.Comparator;

class CommitDateDescComparator implements Comparator {
  final PushableCommitsPanel owner;
  
  CommitDateDescComparator(PushableCommitsPanel owner) {
    this.owner = owner;
  }
  
  /**
   * Newest committer date first; null dates sort as Comparisons.compareNullable orders them,
   * reversed.
   */
  public int compareByDateDesc(CommitInfo3 commit1, CommitInfo3 commit2) {
    return -Comparisons.compareNullable(commit1.getCommitterDate(), commit2.getCommitterDate());
  }

  @Override
  public int compare(Object o, Object o1) {
    return compareByDateDesc((CommitInfo3) o, (CommitInfo3) o1);
  }
}
