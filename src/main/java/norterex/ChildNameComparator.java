/*
 * Orders FileMetadata entries by the path string of the item each resolves to with resolve(true),
 * comparing through Comparisons.compareNullable; RepoDirectoryNode uses it to sort entries.
 */
package norterex;

import java.util.Comparator;

class ChildNameComparator
implements Comparator {
    final RepoDirectoryNode parent;

    ChildNameComparator(RepoDirectoryNode parent) {
        this.parent = parent;
    }

    public int compare(FileMetadata left, FileMetadata right) {
        RepoItem leftItem = left.resolve(true);
        RepoItem rightItem = right.resolve(true);
        int result = Comparisons.compareNullable((Comparable)leftItem.getPathString(), (Comparable)rightItem.getPathString());
        return result;
    }

    public int compare(Object left, Object right) {
        // Raw Comparator bridge: the casts throw ClassCastException for anything other than
        // FileMetadata.
        return this.compare((FileMetadata) left, (FileMetadata) right);
    }
}
