/*
 * Opens a GitRepository for a work tree and later closes it.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface RepositoryManager {
  @NotNull
  GitRepository open(@NotNull File workTree);

  void close(@NotNull GitRepository repository);
}
