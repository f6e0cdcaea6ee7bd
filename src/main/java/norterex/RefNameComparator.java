/*
 * Compares the names of the nodes' commit ids. A node with no commit id sorts before any node that
 * has one, and two such nodes compare as equal.
 */
package norterex;

import java.util.Comparator;

/**
 * Orders graph nodes by the name of their commit.
 */
final class RefNameComparator implements Comparator {

    public int compareRefs(final RefGraphNode a, final RefGraphNode b) {
        final CommitId id1 = a.getCommit();
        final CommitId id2 = b.getCommit();
        if (id1 == null) {
            if (id2 == null) {
                return 0;
            }
            return -1;
        }
        if (id2 == null) {
            return 1;
        }
        return Comparisons.compareNullable((Comparable) id1.getName(), (Comparable) id2.getName());
    }

    public int compare(final Object o1, final Object o2) {
        return compareRefs((RefGraphNode) o1, (RefGraphNode) o2);
    }
}
