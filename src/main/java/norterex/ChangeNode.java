/*
 * Base for the entries of a change set, holding the repository item that each file or directory
 * entry refers to.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class ChangeNode {
  private final RepoItem item;

  public abstract boolean isDirectory();

  protected ChangeNode(@NotNull RepoItem item) {
    this.item = item;
  }

  @NotNull
  public final RepoItem getRepository() {
    //noinspection ConstantConditions
    return item;
  }
}
