/*
 * Read-only view over a selection of FileMetadata items, answering status questions for actions.
 * The constructor walks the items once to fill a StatusSets summary of index and work-tree
 * statuses and to decide whether every content type is settled. The status queries read that
 * summary rather than the items. The single-item accessors return null unless exactly one item is
 * held, and the listing methods resolve items to RepoItems, optionally after a PairPredicate.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class NodeGroup {

    /**
     * Holds the caller's collection itself, while summary and allMatch are computed once, so later
     * changes to the collection are not reflected in them.
     */
    private final Collection nodes;
    private final StatusSets summary;
    private final boolean allMatch;

    public NodeGroup(Collection nodes) {
        this.nodes = nodes;
        this.summary = new StatusSets();
        // Starts false for an empty collection; for example, three items with one unsettled
        // content type end as false.
        boolean allMatch = nodes.size() > 0;
        for (FileMetadata item : (Collection<FileMetadata>) nodes) {
            // The summary records both the change type and the content type of every item.
            this.summary.addIndexStatus(item.getChangeType());
            this.summary.addWorkTreeStatus(item.getContentType());
            allMatch &= WorkingTreeState.isSettled(item.getContentType());
        }
        this.allMatch = allMatch;
    }

    public Collection visibleNodes() {
        Collection result = new ArrayList(this.toEntries(new AcceptAllPairsFilter(this)));
        return result;
    }

    public Collection allNodes() {
        Collection result = this.toEntries(new AcceptAllCopyFilter(this));
        return result;
    }

    public IndexStatus getSingleStatus() {
        // Null for zero items or for two or more; for example, a group of two gives null.
        if (this.nodes.size() != 1) {
            return null;
        }
        IndexStatus result = ((FileMetadata) this.nodes.iterator().next()).getChangeType();
        return result;
    }

    public WorkingTreeState getSingleCommit() {
        if (this.nodes.size() != 1) {
            return null;
        }
        WorkingTreeState result = ((FileMetadata) this.nodes.iterator().next()).getContentType();
        return result;
    }

    public FileMetadata getSingleNodeOrNull() {
        if (this.nodes.size() != 1) {
            return null;
        }
        FileMetadata result = (FileMetadata)this.nodes.iterator().next();
        return result;
    }

    public RepoItem getSingleEntry() {
        if (this.nodes.size() != 1) {
            return null;
        }
        RepoItem result = ((FileMetadata) this.nodes.iterator().next()).resolve(true);
        return result;
    }

    public boolean hasSingle() {
        return this.nodes.size() == 1;
    }

    public boolean isEmpty() {
        return this.nodes.isEmpty();
    }

    public boolean isNotEmpty() {
        return this.nodes.size() > 0;
    }

    public boolean isAllMatch() {
        return this.allMatch;
    }

    public int size() {
        return this.nodes.size();
    }

    public boolean containsAnyStatus(Set allowed) {
        // An empty group answers false whatever set is passed.
        if (this.nodes.isEmpty()) {
            return false;
        }
        boolean result = this.summary.anyIndexStatus(allowed);
        return result;
    }

    /**
     * Answers with the summary's anyWorkTreeStatus for wanted, and false for an empty group.
     */
    public boolean allStatusesIn(Set wanted) {
        if (this.nodes.isEmpty()) {
            return false;
        }
        boolean result = this.summary.anyWorkTreeStatus(wanted);
        return result;
    }

    public boolean noStatusIn(Set forbidden) {
        if (this.nodes.isEmpty()) {
            // An empty group answers false here too, not a vacuous true.
            return false;
        }
        boolean result = this.summary.noneWorkTreeStatus(forbidden);
        return result;
    }

    public List filter(PairPredicate predicate) {
        ArrayList result = new ArrayList();
        for (FileMetadata item : (Collection<FileMetadata>) this.nodes) {
            // A null predicate keeps every item; otherwise each item is tested with its VCS info
            // and location.
            if (predicate != null && !predicate.matches(item.getVcsInfo(), item.getLocation2())) continue;
            result.add(item);
        }
        return result;
    }

    private Collection toEntries(PairPredicate predicate) {
        // Order follows the filtered list; each item is resolved with resolve(true) into a fresh
        // list.
        List filtered = this.filter(predicate);
        Collection result = new ArrayList(filtered.size());
        for (FileMetadata item : (List<FileMetadata>) filtered) {
            RepoItem resolved = item.resolve(true);
            result.add(resolved);
        }
        return result;
    }
}
