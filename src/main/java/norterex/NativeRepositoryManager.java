/*
 * Creates a new GitRepository for each work tree it opens, passing its flag as the file-system
 * detection switch, and closes by dropping that repository's JGit instance.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class NativeRepositoryManager implements RepositoryManager {

  private final boolean nativeGit;

  public NativeRepositoryManager(boolean nativeGit) {
    super();
    this.nativeGit = nativeGit;
  }

  @NotNull
  public GitRepository open(@NotNull File workTree) {
    return new GitRepository(workTree, this, nativeGit);
  }

  public void close(@NotNull GitRepository repository) {
    repository.closeRepository();
  }
}
