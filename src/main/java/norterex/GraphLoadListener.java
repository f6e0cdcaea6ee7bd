package norterex;

/**
 * Runs git rebase: a rebase with arguments, then continue (executeLocal), skip or abort.
 */
public interface GraphLoadListener {

  /**
   * Every callback receives the status listener and may throw BaseException to the caller.
   */
  void executeLocal(StatusListener2 listener) throws BaseException;

  void rebase(Titled title, CommitId commit, Titled newTitle, boolean force, StatusListener2 listener) throws BaseException;

  void skip(StatusListener2 listener) throws BaseException;

  void abort(StatusListener2 statusListener) throws BaseException;
}
