package norterex;

/**
 * Exposes the head commit and the index and work tree references of a repository.
 */
public interface RepoRefs {
  CommitId getHead();

  RefName2 getIndex();

  RefName2 getWorkTree();
}
