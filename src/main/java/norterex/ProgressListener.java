/*
 * Start and end callbacks; NOOP is a shared instance that ignores both.
 */
package norterex;

public interface ProgressListener {
  ProgressListener NOOP = new NoOpProgressListener();

  void onStart();

  void onEnd();
}
