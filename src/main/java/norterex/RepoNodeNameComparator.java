package norterex;

import java.util.Comparator;

class RepoNodeNameComparator
implements Comparator {
    final RepoNode2 node;

    RepoNodeNameComparator(RepoNode2 node) {
        this.node = node;
    }

    /**
     * Orders child nodes by name; the node field is not used.
     */
    public int compare(RepoNode2 left, RepoNode2 right) {
        int result = Comparisons.compareStrings(left.getName(), right.getName());
        return result;
    }

    public int compare(Object left, Object right) {
        return this.compare((RepoNode2) left, (RepoNode2) right);
    }
}
