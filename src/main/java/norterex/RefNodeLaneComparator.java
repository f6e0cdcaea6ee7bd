/*
 * Orders graph nodes by lane number through Comparisons.compareInts; collectNodes sorts selection
 * nodes with it.
 */
package norterex;

import java.util.Comparator;

public final class RefNodeLaneComparator implements Comparator {
  public int compareLanes(final RefGraphNode g1, final RefGraphNode g2) {
    return Comparisons.compareInts(g1.getLane(), g2.getLane());
  }

  public int compare(final Object o1, final Object o2) {
    return compareLanes((RefGraphNode) o1, (RefGraphNode) o2);
  }
}
