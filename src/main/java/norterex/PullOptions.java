/*
 * Stored pull choices that preset the pull dialog and are written back in one setOptions call.
 */
package norterex;

public interface PullOptions {
  boolean isMerge();
  boolean isUpdateSubmodules();
  boolean isInitSubmodules();

  void setOptions(boolean merge, boolean updateSubmodules, boolean initSubmodules);

  MergeMode getMergeMode();
}
