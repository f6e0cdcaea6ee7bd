/*
 * Directory node of the repository tree that holds its child directories and file entries in lists
 * that are sorted lazily. The setters replace a list's contents and flag it; the next getter call
 * sorts it once, children by name and entries by resolved path, and returns a read-only view. The
 * info must be attached with setInfo before calling getRepoState, which otherwise throws
 * NullPointerException; getInfo and info return the same field.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class RepoDirectoryNode implements RepoTreeNode {

    private final List children;
    private final List entries;
    private final RepoPath status;
    private final RepoDirectoryNode parent;
    private DirectoryInfo info;
    /**
     * True when children were replaced since the last sort, so the next getChildren sorts them.
     */
    private boolean sorted;
    /**
     * Same flag for entries, cleared by getEntries after it sorts.
     */
    private boolean sortedEntries;

    public static RepoDirectoryNode create(RepoDirectoryNode parent, RepoPath status) {
        return new RepoDirectoryNode(parent, status);
    }

    protected RepoDirectoryNode(RepoDirectoryNode parent, RepoPath status) {
        if (status == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.children = new ArrayList();
        this.entries = new ArrayList();
        this.parent = parent;
        this.status = status;
    }

    @Override
    public final Collection getChildren() {
        if (this.sorted) {
            // Sorting happens once per replacement, because clearing the flag lets repeated reads
            // skip it.
            Collections.sort(this.children, new RepoNodeNameComparator(this));
            this.sorted = false;
        }
        // The result is a read-only view of the live list, so a later setChildren shows through
        // views already handed out.
        List result = Collections.unmodifiableList(this.children);
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    @Override
    public final RepoPath getStatus() {
        return this.status;
    }

    @Override
    public List getEntries() {
        if (this.sortedEntries) {
            // Entries are ordered by the path string of each resolved item.
            Collections.sort(this.entries, new ChildNameComparator(this));
            this.sortedEntries = false;
        }
        List result = Collections.unmodifiableList(this.entries);
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    @Override
    public String getName() {
        String result = this.status.getName();
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    @Override
    public String toString() {
        return this.status + DebugSupport.identityOf(this);
    }

    public final RepoDirectoryNode getParent() {
        return this.parent;
    }

    public final DirectoryInfo getInfo() {
        return this.info;
    }

    public final DirectoryInfo info() {
        return this.info;
    }

    public final RepositoryNode getRepoState() {
        return this.info.getRepositoryNode();
    }

    public final void setInfo(DirectoryInfo info) {
        if (info == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.info = info;
    }

    public final void setEntries(List entries) {
        // The given list's elements are copied in, so later changes to the caller's list do not
        // reach this node.
        this.entries.clear();
        this.entries.addAll(entries);
        this.sortedEntries = true;
    }

    public final void setChildren(List children) {
        this.children.clear();
        this.children.addAll(children);
        this.sorted = true;
    }
}
