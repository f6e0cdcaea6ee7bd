/*
 * Orders directory nodes by name through Comparisons.compareStrings; RepoDirectoryNode uses it to
 * sort children. The raw compare casts its arguments, so other types throw ClassCastException.
 */
package norterex;

import java.util.Comparator;

class RepoNodeNameComparator
implements Comparator {
    final RepoDirectoryNode node;

    RepoNodeNameComparator(RepoDirectoryNode node) {
        this.node = node;
    }

    public int compare(RepoDirectoryNode left, RepoDirectoryNode right) {
        int result = Comparisons.compareStrings(left.getName(), right.getName());
        return result;
    }

    public int compare(Object left, Object right) {
        return this.compare((RepoDirectoryNode) left, (RepoDirectoryNode) right);
    }
}
