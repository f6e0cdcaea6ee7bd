/*
 * Exposes a repository's head commit and its index and work-tree refs.
 */
package norterex;

public interface RepoRefs {
  CommitId getHead();

  CommitRef getIndex();

  CommitRef getWorkTree();
}
