/*
 * Stateless singleton comparator ordering PushableCommit rows by getDate, the author date, through
 * Comparisons.compareNullable; the panel sorts with it and then reverses the list.
 */
package norterex;

import java.util.Comparator;

class PushableCommitDateComparator implements Comparator {
  public static final PushableCommitDateComparator INSTANCE = new PushableCommitDateComparator();
  
  private PushableCommitDateComparator() {
  }
  
  public int compareByDate(PushableCommit commit1, PushableCommit commit2) {
    return Comparisons.compareNullable(commit1.getDate(), commit2.getDate());
  }

  @Override
  public int compare(Object o, Object o1) {
    return compareByDate((PushableCommit) o, (PushableCommit) o1);
  }
}
