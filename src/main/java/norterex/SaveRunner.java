package norterex;

/**
 * CommitEditorPanel passes a flag only for an editor changed since its last save.
 */
public interface SaveRunner {
  /**
   * Either one or both of them need to be true.
   */
  void saveBoth(boolean alsoLeft, boolean alsoRight, SaveCallback callback);
}
