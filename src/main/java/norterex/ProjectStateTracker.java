/*
 * Keeps a RepoState for each repository of the current project, plus a version counter that
 * advances after each update pass. refresh queues a ProjectStateUpdate on the PacketWorker; that
 * task edits a snapshot, passes it to update, which replaces both maps, and then calls
 * incrementVersion. Listeners hear fireBegin when a task is queued and fireEnd when it finishes.
 * Map and counter access is synchronized on this tracker, and after dispose both update and
 * refresh return without doing anything.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jetbrains.annotations.NotNull;

public final class ProjectStateTracker {
    /**
     * Keyed by repository locator; stateByKey holds the same RepoState objects keyed by the
     * locator's root File, so getStatus can look them up from a tree node.
     */
    private final Map stateByRepo = new HashMap();
    private final Map stateByKey = new HashMap();
    private final List listeners = new ArrayList();
    private final ProjectRegistry projectSource;
    private final PacketWorker taskRunner;
    private final RepositoryManager executor;
    private boolean disposed;
    /**
     * Advanced once per update pass, so comparing two readings shows whether the state was
     * recomputed in between.
     */
    private long version;

    public ProjectStateTracker(ProjectRegistry projectSource, CompositeListener compositeListener, PacketWorker taskRunner, RepositoryManager executor) {
        this.projectSource = projectSource;
        this.taskRunner = taskRunner;
        this.executor = executor;
        ProjectStateListener listener = new ProjectStateListener(this);
        compositeListener.addListener(listener);
    }

    synchronized Map snapshot() {
        // Returns a copy so the update task can add and remove entries without holding the lock;
        // the RepoState values themselves are shared.
        return new HashMap(this.stateByRepo);
    }

    synchronized void update(Map map) {
        // An update task that is still running after dispose therefore cannot refill the cleared
        // maps.
        if (this.disposed) {
            return;
        }
        this.stateByRepo.clear();
        this.stateByRepo.putAll(map);
        this.stateByKey.clear();
        // Rebuilds the root-keyed index from the new map; if two locators share a root, the later
        // one in iteration order wins.
        Iterator repositoryIterator = map.keySet().iterator();
        while (repositoryIterator.hasNext()) {
            RootedFileLocator repository = (RootedFileLocator)repositoryIterator.next();
            RepoState repositoryState = (RepoState)map.get(repository);
            this.stateByKey.put(repository.getRoot(), repositoryState);
        }
    }

    public synchronized long getVersion() {
        return this.version;
    }

    public synchronized PathChangeDetector getStatus(RepositoryNode node) {
        RepoState state = (RepoState)this.stateByKey.get(node.getRoot());
        // Null when the node's root has no tracked state, or when that state holds no computed
        // changes.
        return state != null ? state.getChanges() : null;
    }

    public synchronized void incrementVersion() {
        ++this.version;
    }

    public void addListener(@NotNull UpdateListener observer) {
        if (observer == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.listeners.add(observer);
    }

    public synchronized void dispose() {
        // Calling dispose a second time fails this check.
        Assert.check(!this.disposed);
        this.stateByRepo.clear();
        this.stateByKey.clear();
        this.disposed = true;
    }

    public synchronized boolean hasUnsettledEntries(@NotNull Set nodes) {
        if (nodes == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // An empty set, or nodes that have no tracked changes, give false.
        Iterator nodeIterator = nodes.iterator();
        while (nodeIterator.hasNext()) {
            RepositoryNode node = (RepositoryNode)nodeIterator.next();
            PathChangeDetector changes = this.getStatus(node);
            // true as soon as one repository has source changes but no target changes
            if (changes != null && changes.getSourceChanges().size() > 0 && changes.getTargetChanges().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    void fireBegin() {
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            UpdateListener listener = (UpdateListener)iterator.next();
            listener.onBegin();
        }
    }

    void fireEnd() {
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            UpdateListener listener = (UpdateListener)iterator.next();
            listener.onEnd();
        }
    }

    final void refresh() {
        // Only the disposed check is under the lock; reading the projects and queueing the task
        // happen outside it.
        synchronized (this) {
            if (this.disposed) {
                return;
            }
        }
        Project project = this.projectSource.getCurrentProject();
        List settings = this.projectSource.getProjects();
        // With no current project or no project list, no task is queued and listeners get no begin
        // or end call.
        if (project != null && settings != null) {
            this.taskRunner.enqueue(new ProjectStateUpdate(this, this.executor, project, settings));
        }
    }
}
