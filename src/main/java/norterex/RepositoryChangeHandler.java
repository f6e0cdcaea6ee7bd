/*
 * PathChangeHandler that rejects a null PathState and passes the state and both sets to its
 * VcsRoot's collectPaths.
 */
package norterex;

import java.util.Set;

public class RepositoryChangeHandler implements PathChangeHandler {
  private final VcsRoot repository;

  public RepositoryChangeHandler(VcsRoot repository) {
    this.repository = repository;
  }

  public void handle(PathState path, Set added, Set removed) {
    if (path == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.repository.collectPaths(path, added, removed);
    }
  }
}
