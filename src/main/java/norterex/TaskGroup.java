package norterex;

/**
 * Lets refresh jobs be paused. While paused, running jobs see isBusy and stop early, pause waits
 * until they have ended, and new jobs wait in begin until resume.
 */
final class TaskGroup {
  private int running;
  private int pauses;

  public synchronized void begin() {
    while (pauses > 0) {
      if (!await()) {
        break;
      }
    }
    running++;
  }

  public synchronized void end() {
    running--;
    notifyAll();
  }

  /**
   * Pauses may nest; each needs its own resume.
   */
  public synchronized void pause() {
    pauses++;
    while (running > 0) {
      if (!await()) {
        break;
      }
    }
  }

  public synchronized void resume() {
    if (pauses > 0) {
      pauses--;
    }
    notifyAll();
  }

  /**
   * True while paused, so running jobs should stop.
   */
  public synchronized boolean isBusy() {
    return pauses > 0;
  }

  /**
   * Waits for a change; false when interrupted, with the interrupt flag kept.
   */
  private boolean await() {
    try {
      wait();
      return true;
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return false;
    }
  }
}
