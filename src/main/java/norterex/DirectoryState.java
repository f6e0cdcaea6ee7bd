/*
 * A change-set entry for a directory that pairs its repository item with a status type;
 * isDirectory always returns true.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class DirectoryState extends ChangeNode {
  private final StatusType state;

  public DirectoryState(@NotNull RepoItem repository, @NotNull StatusType state) {
    super(repository);
    this.state = state;
  }

  @Override
  public boolean isDirectory() {
    return true;
  }

  @NotNull
  public StatusType getState() {
    //noinspection ConstantConditions
    return state;
  }
}
