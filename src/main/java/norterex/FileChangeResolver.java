/*
 * Reconciles the repositories of the selected tree node with the root paths stored in that node's
 * settings. Repositories whose root is no longer configured are removed and unhooked from the
 * indexer, the refresh listener, the tree updater and the commit queue. Configured paths that have
 * no repository get one, which is then hooked up. Every added repository, and every kept one whose
 * root is in the given set, is enqueued for a full refresh in configured path order. The method
 * returns the added repositories whose root is not an existing directory.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class FileChangeResolver implements SetFilter {
    private final WorkingTreeModel repoHolder;
    private final ProjectRefresher commitQueue;
    private final CompositeListener indexer;
    private final ProjectRefreshListener stager;
    private final FileListenerRegistry treeUpdater;
    final PacketWorker watcher;
    final CleanUpStorage statusCache;
    final ProjectSessionTarget fileLogger;

    public FileChangeResolver(WorkingTreeModel searchEngine, PacketWorker repoInstaller, CompositeListener cacheInstaller, ProjectRefreshListener refresher, FileListenerRegistry treeStatusUpdater, ProjectRefresher commitQueue, CleanUpStorage historyReader, ProjectSessionTarget watcherInstaller) {
        this.repoHolder = searchEngine;
        this.watcher = repoInstaller;
        this.indexer = cacheInstaller;
        this.stager = refresher;
        this.treeUpdater = treeStatusUpdater;
        this.commitQueue = commitQueue;
        this.statusCache = historyReader;
        this.fileLogger = watcherInstaller;
    }

    public Set filter(@NotNull Set files) {
        ObjectNode root = this.repoHolder.getTree().getSelectedNode();
        // With no selected node there is nothing to reconcile, so an empty set is returned and no
        // repository is touched.
        if (root == null) {
            Set t = Collections.emptySet();
            if (t == null) throw new IllegalStateException("@NotNull method must not return null");  return t;
        }

        RepositoryList localRepoRoot = (RepositoryList) root.getValue();

        RootPaths repos = localRepoRoot.getSettings().getSettings().getRootPaths();

        Set localFileList = new HashSet();
        Set reposChangedLocation = new HashSet();

        boolean selectionChanged = false;
        for (RepositoryRoot project : (List<RepositoryRoot>) localRepoRoot.getProjects())
        {
            File file = ((DirectoryInfo) project.getRootItem()).resolve(false).getFile();

            // A removed repository skips the rest of the loop, so it is neither counted as present
            // nor queued for refresh. The flag makes the node be reselected below.
            if (!repos.getPaths().contains(file)) {
                localRepoRoot.removeRepository(file);
                this.indexer.visitUp(project);
                this.stager.removeRefreshListener(project, this.commitQueue);
                this.treeUpdater.notifyFileRemoved(project.getRoot());
                this.commitQueue.cancelPending(project);
                selectionChanged = true;
                continue;
            }

            localFileList.add(file);

            // Kept repositories whose root is in the caller's set are refreshed later, together
            // with the added ones.
            if (files.contains(file)) {
                reposChangedLocation.add(project);
            }
        }

        // newPresent keeps the configured order for the final sort, and newRoots is reduced to the
        // paths that have no repository yet. Example: paths [a, b, c] with repositories for a and
        // b leave newRoots as [c].
        List newPresent = new ArrayList(repos.getPaths());
        List newRoots = new ArrayList(newPresent);
        newRoots.removeAll(localFileList);

        List added = new ArrayList();
        for (File p : (List<File>) newRoots) {
            RepositoryRoot repo = localRepoRoot.addRepository(p);
            Assert.notNull(repo);
            added.add(repo);
        }

        // The node is reselected whenever this call added or removed a repository.
        if (selectionChanged || added.size() > 0) {
            this.repoHolder.setSelectedNode(localRepoRoot);
        }

        Set reposWithoutDir = new HashSet();
        for (RepositoryRoot project : (List<RepositoryRoot>) added) {
            File file2 = ((DirectoryInfo) project.getRootItem()).resolve(false).getFile();
            // An added root that is not an existing directory is still hooked up and queued, but
            // it is also reported to the caller in the returned set.
            if ( !file2.isDirectory()) {
                reposWithoutDir.add(project);
            }
            this.treeUpdater.notifyFileAdded(project.getRoot());
            this.indexer.visitDown(project);
            this.stager.addRefreshListener(project, this.commitQueue);
            // Each new repository gets a first enqueue with an empty path list, before the root
            // refresh below.
            this.commitQueue.enqueue(project, Collections.emptyList(), true, false, true, null);
        }

        reposChangedLocation.addAll(added);

        List reposListChanged = new ArrayList(reposChangedLocation);

        List newOrder = repos.getPaths();
        // Sorting by index in the configured path list makes the refreshes follow the configured
        // order; a root not found in the list gets index -1 from indexOf.
        Collections.sort(reposListChanged, new ItemOrderComparator(this, newOrder));

        for (RepositoryRoot project : (List<RepositoryRoot>) reposListChanged) {
            // Each refresh covers the whole tree from the root at infinite depth. The fourth
            // argument is true only for repositories added in this call, and the NotifyRootsTask
            // handles cleanup scheduling for the repository.
            this.commitQueue.enqueue(project,
                                     Collections.singletonList(new PathState(RepoPath.ROOT, Depth.INFINITY)),
                                     false,
                                     added.contains(project),
                                     true, new NotifyRootsTask(this, project));
        }

        // Reorders the node's repositories to match the configured path order.
        localRepoRoot.sortRepositories(new ModelOrderComparator(this, newPresent));

        if (reposWithoutDir != null) return reposWithoutDir; throw new IllegalStateException("@NotNull method must not return null");
    }
}
