/*
 * Runnable handed to the commit queue with one repository root. For each repository node under
 * that root, it lets the periodic cleanup task decide whether to schedule itself, using the
 * resolver's logger, worker and storage.
 */
package norterex;

import java.util.Iterator;

class NotifyRootsTask implements Runnable {
    NotifyRootsTask(FileChangeResolver owner, RepositoryRoot item) {
        this.owner = owner;
        this.item = item;
    }

    public void run() {
        for (Iterator iterator = this.item.getRepoSet().getRepositories().iterator(); iterator.hasNext();) {
            RepositoryNode node = (RepositoryNode) iterator.next();

            PeriodicCleanupTask.scheduleIfDue(node, this.owner.fileLogger, this.owner.fileLogger, ((PacketWorker) this.owner.watcher), ((CleanUpStorage) this.owner.statusCache));
        }
    }

    final RepositoryRoot item;
    final FileChangeResolver owner;
}
