/*
 * Relays each VcsRootListener callback to a list of registered listeners, so one object attached
 * to a repository can fan its events out. Each dispatch method copies the list under the list's
 * own lock, then calls the listeners on that copy outside the lock, so a callback may register
 * another listener without disturbing the loop. visitDown and visitUp attach this composite to a
 * RepositoryRoot and detach it again.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class CompositeListener implements VcsRootListener {

    /**
     * Raw list of VcsRootListener; every add and every copy holds this list's monitor.
     */
    private final List listeners = new ArrayList();

    public void onRepositoryChanged(VcsRoot repository) {
        List snapshot;
        synchronized (this.listeners) {
            // Listeners added after this copy is taken are not told about this event.
            snapshot = new ArrayList(this.listeners);
        }
        for (VcsRootListener listener : (List<VcsRootListener>) snapshot) {
            listener.onRepositoryChanged(repository);
        }
    }

    public void onStatus(DirectoryInfo status) {
        List snapshot;
        synchronized (this.listeners) {
            snapshot = new ArrayList(this.listeners);
        }
        for (VcsRootListener listener : (List<VcsRootListener>) snapshot) {
            // Status events reach the delegates through onNodeChanged, not onStatus.
            listener.onNodeChanged(status);
        }
    }

    public void onBatchChanged(RootEntry batch) {
        List snapshot;
        synchronized (this.listeners) {
            snapshot = new ArrayList(this.listeners);
        }
        for (VcsRootListener listener : (List<VcsRootListener>) snapshot) {
            listener.onBatchChanged(batch);
        }
    }

    public void onPathsChanged(VcsRoot repository, Set paths) {
        List snapshot;
        synchronized (this.listeners) {
            snapshot = new ArrayList(this.listeners);
        }
        for (VcsRootListener listener : (List<VcsRootListener>) snapshot) {
            listener.onPathsChanged(repository, paths);
        }
    }

    public void visitDown(RepositoryRoot repo) {
        repo.addListener(this);
    }

    public void visitUp(RepositoryRoot repo) {
        repo.removeListener(this);
    }

    public void addListener(VcsRootListener listener) {
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    public void onNodeChanged(VcsItem node) {
        // The cast throws ClassCastException when the node is not a DirectoryInfo.
        onStatus((DirectoryInfo) node);
    }
}
