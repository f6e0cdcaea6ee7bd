/*
 * Creates the Git context and per-root repository sessions, each tied to parent windows.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface RepositoryFactory {
  @NotNull
  GitContext createContext(@NotNull ParentWindow parent, @NotNull ParentWindow owner);

  @NotNull
  RepositorySession createProvider(@NotNull RootedFileLocator locator, @NotNull ParentWindow parent, @NotNull ParentWindow jobWatcher);
}
