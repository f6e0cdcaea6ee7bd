/*
 * Callback taking a repository item subtree and a Depth mode.
 */
package norterex;

public interface CommandResultHandler {
  void handle(RepoItem subtreeNode, Depth mode);
}
