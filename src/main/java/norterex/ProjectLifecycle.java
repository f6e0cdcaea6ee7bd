package norterex;

/**
 * Background work of a project that can be held while other work runs.
 */
public interface ProjectLifecycle {
  /**
   * Called when the project has nothing else to do.
   */
  void onIdle();

  /**
   * Holds the background work until resume is called; runnable is the work that asked for it.
   */
  void pause(Runnable runnable);

  void resume(Runnable runnable);
}
