/*
 * Runnable that forces the status summary to rebuild even when the selected roots are unchanged.
 */
package norterex;

class StatusRefreshTask implements Runnable {
    StatusRefreshTask(StatusSummaryController owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.updateStatus(true);
    }

    final StatusSummaryController owner;
}
