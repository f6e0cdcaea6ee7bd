/*
 * Declares lookups of a boolean and an enum setting from a JGit repository by two string keys,
 * with a fallback for the enum.
 */
package norterex;

import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ConfigReader {
  boolean getBoolean2(@NotNull Repository repo, @NotNull String start, @NotNull String ref);

  @Nullable
  Enum getEnum2(@NotNull Repository repo, @NotNull String start, @NotNull String ref, @Nullable Enum defaultValue);
}
