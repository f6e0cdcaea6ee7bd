/*
 * Runnable that calls the panel's refresh2; the panel's onEnd posts it through
 * EdtGuard.invokeLater to the event dispatch thread.
 */
package norterex;

class PanelRefreshTask implements Runnable {
  final PushableCommitsPanel owner;
  
  PanelRefreshTask(PushableCommitsPanel owner) {
    this.owner = owner;
  }
  
  @Override
  public void run() {
    owner.refresh2();
  }
}
