/*
 * Counts running work, calling onStart2 on the step from 0 to 1 and onStop on the step from 1 to
 * 0, both while holding the lock; every acquire needs a matching release.
 */
package norterex;

class BusyCounter {
  private final ActivityListener listener;
  private int count;

  public BusyCounter(ActivityListener listener) {
    this.listener = listener;
  }

  public synchronized void acquire() {
    // Keeps the increment from overflowing int.
    Assert.isTrue(this.count < Integer.MAX_VALUE);
    ++this.count;
    if (this.count == 1) {
      this.listener.onStart2();
    }

  }

  public synchronized void release() {
    // A release without a prior acquire fails here.
    Assert.isTrue(this.count > 0);
    --this.count;
    if (this.count == 0) {
      this.listener.onStop();
    }

  }

  public synchronized boolean isBusy() {
    return this.count > 0;
  }
}
