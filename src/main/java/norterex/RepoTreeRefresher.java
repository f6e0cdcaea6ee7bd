/*
 * Keeps a repository tree view in step with the item states that repositories report.
 * onBatchChanged stores each state in pending, keyed by repository and then by path, and calls
 * schedule. The background run and the event-thread tasks queued by status and path events then
 * call flush. flush acts only while the viewer shows this root and no drag is in progress; it
 * drains pending under its lock and applies each repository's changes to the matching
 * LocalRepoNode, creating or removing directory nodes as needed. dispose stops further work.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RepoTreeRefresher extends BackgroundTask implements VcsRootListener {

    private final RepositoryList root;
    private final FilterTreePanel viewer;
    /**
     * Maps a RepositoryRoot to a map from RepoPath to ItemState; onBatchChanged and flush both
     * hold its monitor.
     */
    private final Map pending;
    /**
     * Set by dispose; run and every event callback check it first, so no new work starts after
     * disposal.
     */
    private boolean disposed;

    public RepoTreeRefresher(RepositoryList root, FilterTreePanel viewer) {
        super(100, false);
        this.root = root;
        this.viewer = viewer;
        this.pending = new HashMap();
    }

    @Override
    protected void run() {
        if (this.disposed) {
            return;
        }
        // Background runs never force, so the viewer is reselected only when some change was
        // applied.
        flush(false);
    }

    /**
     * Repository-level changes are ignored; only status, batch and path events lead to a flush.
     */
    public void onRepositoryChanged(VcsRoot repository) {
    }

    public void onStatus(DirectoryInfo status) {
        if (this.disposed) {
            return;
        }
        // Status changes force a flush on the event thread even when nothing is pending, which
        // reselects the root.
        EdtGuard.invokeLater(new FlushTask(this));
    }

    public void onBatchChanged(RootEntry batch) {
        if (this.disposed) {
            return;
        }

        synchronized (this.pending) {
            RepositoryRoot repo = (RepositoryRoot) batch.getRoot();
            Map nodesForRepo = (Map) this.pending.get(repo);

            if (nodesForRepo == null) {
                nodesForRepo = new HashMap();
                this.pending.put(repo, nodesForRepo);
            }

            // A later state for the same path replaces an earlier one not yet flushed.
            for (ItemState state : (List<ItemState>) batch.getItems()) {
                nodesForRepo.put(((DirectoryInfo) state.getItem()).getPath(), state);
            }
        }

        // Scheduling happens after the lock is released; the flush itself runs later.
        schedule();
    }

    public void onPathsChanged(VcsRoot repository, Set paths) {
        if (this.disposed) {
            return;
        }
        EdtGuard.invokeLater(new RemoveFlushTask(this));
    }

    public void dispose() {
        EdtGuard.assertEdt();
        cancelPending();
        // Pending work is cancelled before the flag is set, and both steps run on the event
        // thread.
        this.disposed = true;
    }

    void flush(boolean force) {
        // When another object is selected nothing happens, and pending states stay queued for a
        // later flush.
        if (this.viewer.getSelectedObject() != this.root) {
            return;
        }

        // postpone until drag and drop has finished
        ExtendedTree tree = this.viewer.getTree();
        if (tree.isDroppingInProgress() || tree.isDraggingInProgress()) {
            // A new listener is added on each deferred call and reruns flush with the same force
            // once both drag flags clear; pending is untouched meanwhile.
            tree.addPropertyChangeListener(new DragDoneListener(this, tree, force));
            return;
        }

        List selectedRepos = new ArrayList();
        Map selectedRepoChanges = new HashMap();

        synchronized (this.pending) {
            for (RepositoryRoot repo : (Set<RepositoryRoot>) this.pending.keySet()) {
                LocalRepoNode selectedNode = null;

                // A linear search finds the node for this repository; a repository with no node
                // here loses its states when pending is cleared.
                for (LocalRepoNode node : (List<LocalRepoNode>) this.root.getNodes()) {
                    if (node.getRepo() == repo) {
                        selectedRepos.add(node);
                        selectedNode = node;
                        break;
                    }
                }

                if (selectedNode != null) {
                    Map changesForRepo = (Map) this.pending.get(repo);
                    List orderedItems = new ArrayList();

                    // Changes are applied in the order sortPaths returns, not in map order.
                    for (RepoPath path : (List<RepoPath>) RepoPathUtils.sortPaths(changesForRepo.keySet())) {
                        orderedItems.add((ItemState) changesForRepo.get(path));
                    }

                    selectedRepoChanges.put(selectedNode, orderedItems);
                }
            }

            // Clearing inside the lock drops states for repositories without a node and lets new
            // batches start fresh maps.
            this.pending.clear();
        }

        // Tree nodes are changed outside the pending lock, so onBatchChanged is not blocked
        // meanwhile.
        for (LocalRepoNode repoNode : (List<LocalRepoNode>) selectedRepos) {
            for (ItemState change : (List<ItemState>) selectedRepoChanges.get(repoNode)) {
                applyChange(repoNode, change);
            }
        }

        // Example: a background run that applied nothing leaves the selection as it is, while a
        // forced flush reselects the root even with no changes.
        if (!selectedRepoChanges.isEmpty() || force) {
            this.viewer.setSelectedObject(this.root);
        }
    }

    /**
     * Applies one ItemState to the node tree of a repository. When either entries or extras is
     * null, the directory is treated as gone, and its existing node, if any, is removed by giving
     * its parent a new child list. Otherwise the directory node is looked up, updated with the
     * state's info and entries, and its children are rebuilt from the extras in their given order.
     */
    private static void applyChange(LocalRepoNode repositoryNode, ItemState change) {
        DirectoryInfo parentInfo = (DirectoryInfo) change.getItem();
        RepoPath parentPath = parentInfo.getPath();
        List directories = change.getEntries();
        List files = change.getExtras();

        if (directories == null || files == null) {
            RepoDirectoryNode existingNode = findNode(repositoryNode, parentPath, false);
            if (existingNode != null) {
                // The removal works on a copy, so the parent's children change only through
                // setChildren.
                List siblings = new ArrayList(existingNode.getParent().getChildren());
                siblings.remove(existingNode);
                existingNode.getParent().setChildren(siblings);
            }
            return;
        }

        // createMissing is true only for the root path. For any other path, a missing first
        // segment makes findNode return null and the change is skipped, but missing deeper
        // segments are still created.
        RepoDirectoryNode parentNode = findNode(repositoryNode, parentPath, parentPath.equals(RepoPath.ROOT));
        if (parentNode == null) {
            return;
        }

        parentNode.setInfo(parentInfo);
        parentNode.setEntries(directories);

        List children = new ArrayList();
        for (DirectoryInfo childInfo : (List<DirectoryInfo>) files) {
            // Every extra must lie under the parent path; a single one outside it aborts the whole
            // change, with the names, paths and resolved forms of both items in the message.
            if (childInfo.getPath().relativeTo(parentPath) == null) {
                throw new UnexpectedStateException(
                        parentInfo.getName() + " "
                                + parentInfo.getPath() + " "
                                + parentInfo.resolve(true) + " "
                                + childInfo.getName() + " "
                                + childInfo.getPath() + " "
                                + childInfo.resolve(true));
            }

            // Existing child nodes are reused by name; children not listed in extras are dropped
            // by setChildren below.
            RepoDirectoryNode childNode = findNode(parentNode, childInfo.getPath().relativeTo(parentPath), true);
            assert childNode != null;
            childNode.setInfo(childInfo);
            children.add(childNode);
        }

        parentNode.setChildren(children);
    }

    /**
     * Walks from start along path one segment at a time, matching children by name. createMissing
     * governs only the first segment, because every recursive step passes true: for "a/b/c" where
     * only "a" exists, new "b" and "c" nodes are created and "c" is returned.
     */
    private static RepoDirectoryNode findNode(RepoDirectoryNode start, RepoPath path, boolean createMissing) {
        if (path.isRoot()) {
            return start;
        }

        // The first segment of the relative path, such as "a" for "a/b/c".
        RepoPath parentPath = RepoPath.of(path.getRelativePath().split("/")[0]);

        for (RepoDirectoryNode child : (Collection<RepoDirectoryNode>) start.getChildren()) {
            if (child.getName().equals(parentPath.getName())) {
                return findNode(child, path.relativeTo(parentPath), true);
            }
        }

        if (!createMissing) {
            return null;
        }

        // The new node's path is the start node's status, which must be non-null, resolved with
        // the segment.
        RepoDirectoryNode created = RepoDirectoryNode.create(start, RepoPath.resolve((RepoPath) Assert.notNull(start.getStatus()), parentPath));
        return findNode(created, path.relativeTo(parentPath), true);
    }

    public void onNodeChanged(VcsItem node) {
        // The cast throws ClassCastException when the node is not a DirectoryInfo.
        onStatus((DirectoryInfo) node);
    }
}
