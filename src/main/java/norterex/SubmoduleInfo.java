/*
 * Minimal view of a submodule: its repository path and URL.
 */
package norterex;

public interface SubmoduleInfo {
  RepoPath getPath();

  String getUrl();
}
