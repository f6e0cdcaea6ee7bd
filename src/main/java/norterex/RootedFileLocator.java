/*
 * Declares a root directory and maps a RepoPath to a File.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface RootedFileLocator {
  @NotNull
  File getRoot();

  @NotNull
  File locate(@NotNull RepoPath path);
}
