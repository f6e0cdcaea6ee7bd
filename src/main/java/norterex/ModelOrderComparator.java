/*
 * Orders repository nodes by where each node's file appears in a given list, so sorting reproduces
 * that list's order; a file not in the list gets index -1 from indexOf.
 */
package norterex;

import java.util.Comparator;
import java.util.List;

class ModelOrderComparator implements Comparator {
    ModelOrderComparator(FileChangeResolver owner, List order) {
        this.owner = owner;
        this.order = order;
    }

    public int compareByIndex(LocalRepoNode l0, LocalRepoNode l1) {
        return Comparisons.compareInts(this.order.indexOf(l0.getFile()), this.order.indexOf(l1.getFile()));
    }

    public int compare(Object o, Object o1) {
        return compareByIndex((LocalRepoNode) o, (LocalRepoNode) o1);
    }

    final List order;
    final FileChangeResolver owner;
}
