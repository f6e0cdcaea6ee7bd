/*
 * Receives the enabled state that CommitEditorPanel computes for its save action.
 */
package norterex;

public interface EnabledListener {
  void setEnabled(boolean enabled);
}
