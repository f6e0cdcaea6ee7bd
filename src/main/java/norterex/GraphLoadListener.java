package norterex;

/**
 * Runs git rebase: a rebase with arguments, then continue (executeLocal), skip or abort.
 */
public interface GraphLoadListener {

  /**
   * Every callback receives the status listener and may throw BaseException to the caller.
   */
  void executeLocal(CommandOutputListener listener) throws BaseException;

  void rebase(Titled title, CommitId commit, Titled newTitle, boolean force, CommandOutputListener listener) throws BaseException;

  void skip(CommandOutputListener listener) throws BaseException;

  void abort(CommandOutputListener statusListener) throws BaseException;
}
