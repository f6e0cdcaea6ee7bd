package norterex;

/**
 * Callbacks for loading a graph.
 */
public interface GraphLoadListener {

  /**
   * Every callback receives the status listener and may throw BaseException to the caller.
   */
  void onStart(StatusListener2 listener) throws BaseException;

  void onRefChanged(Titled title, CommitId commit, Titled newTitle, boolean force, StatusListener2 listener) throws BaseException;

  void onFinish(StatusListener2 listener) throws BaseException;

  void onCancel(StatusListener2 statusListener) throws BaseException;
}
