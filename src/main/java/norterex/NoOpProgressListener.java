/*
 * ProgressListener whose start and end callbacks do nothing; ProgressListener.NOOP holds one.
 */
package norterex;

final class NoOpProgressListener implements ProgressListener {
  public void onStart() {
  }

  public void onEnd() {
  }
}
