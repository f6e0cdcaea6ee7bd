/*
 * Finds, creates, saves and links VcsItem nodes and RepoNode entries by path.
 */
package norterex;

public interface NodeStore {
  VcsItem getOrCreate(RepoPath path, boolean create);

  void save(VcsItem node);

  void link(VcsItem item, RepoNode entry);

  RepoNode find(RepoPath path);
}
