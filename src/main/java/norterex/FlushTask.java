/*
 * Runnable that calls flush(true) on its RepoTreeRefresher; onStatus queues it through
 * EdtGuard.invokeLater.
 */
package norterex;

class FlushTask implements Runnable {
    FlushTask(RepoTreeRefresher owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.flush(true);
    }

    final RepoTreeRefresher owner;
}
