/*
 * Orders repository nodes by their root through Comparisons.compareNullable, so the status summary
 * lists roots in a fixed order.
 */
package norterex;

import java.util.Comparator;

class RootComparator implements Comparator {
    RootComparator(StatusSummaryController owner) {
        this.owner = owner;
    }

    public int compareRoots(RepositoryNode r0, RepositoryNode r1) {
        return Comparisons.compareNullable(r0.getRoot(), r1.getRoot());
    }

    public int compare(Object o, Object o1) {
        return compareRoots((RepositoryNode) o, (RepositoryNode) o1);
    }

    final StatusSummaryController owner;
}
