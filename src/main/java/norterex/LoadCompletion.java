/*
 * Follow-up to reload: refreshes the pager and starts the next load right away if it has already
 * run out of rows.
 */
package norterex;

class LoadCompletion implements Runnable {
  final HistoryController owner;

  LoadCompletion(HistoryController owner) {
    this.owner = owner;
  }

  public void run() {
    this.owner.loader.reload();
    if (this.owner.loader.isExhausted()) {
      this.owner.startLoad();
    }
  }
}
