/*
 * Runnable that calls flush(true) on its RepoTreeRefresher; onPathsChanged queues it through
 * EdtGuard.invokeLater.
 */
package norterex;

class RemoveFlushTask implements Runnable {
    RemoveFlushTask(RepoTreeRefresher owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.flush(true);
    }

    final RepoTreeRefresher owner;
}
