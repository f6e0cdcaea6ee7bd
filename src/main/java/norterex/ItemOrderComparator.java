/*
 * Orders repository roots by each root's position in a given list, so sorting reproduces that
 * list's order; a root missing from the list gets index -1 from indexOf.
 */
package norterex;

import java.util.Comparator;
import java.util.List;

class ItemOrderComparator implements Comparator {
    ItemOrderComparator(FileChangeResolver owner, List order) {
        this.owner = owner;
        this.order = order;
    }

    public int compareByOrder(RepositoryRoot p0, RepositoryRoot p1) {
        return Comparisons.compareInts(this.order.indexOf(p0.getRoot()), this.order.indexOf(p1.getRoot()));
    }

    public int compare(Object o, Object o1) {
        return compareByOrder((RepositoryRoot) o, (RepositoryRoot) o1);
    }

    final List order;
    final FileChangeResolver owner;
}
