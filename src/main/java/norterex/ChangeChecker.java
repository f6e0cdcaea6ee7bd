/*
 * Yes/no check taking a modified flag and parent window; MergePanel.canClose returns its answer.
 */
package norterex;

public interface ChangeChecker {
  boolean check(boolean modified, ParentWindow parent);
}
