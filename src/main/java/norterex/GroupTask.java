/*
 * Runnable that flushes its owning LineGrouper's StatusTracker; LineGrouper.scheduleUpdate hands
 * it to EdtGuard.runOnEdt.
 */
package norterex;

class GroupTask implements Runnable {
  final LineGrouper owner;

  GroupTask(LineGrouper owner) {
    this.owner = owner;
  }

  public void run() {
    this.owner.actions.flush();
  }
}
