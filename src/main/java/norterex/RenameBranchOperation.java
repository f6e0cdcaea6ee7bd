/*
 * Renames one repository branch through the session's repository API, logging the item, the new
 * name and the old ref first.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class RenameBranchOperation extends SingleKeyExecutor {
  private final RepoRefs branch;
  private final String newName;

  public RenameBranchOperation(RepositoryNode repository, RepoRefs branch, String newName) {
    super(repository);
    this.branch = branch;
    this.newName = newName;
  }

  @Override
  protected void executeEntry(@NotNull RepoItem item, @NotNull RepositorySession context, @NotNull CommandOutputListener listener, @NotNull CommandResultHandler handler, @NotNull StatusSink cancel, @NotNull JobOptions monitor) throws BaseException {
    logger.info("Rename branch " + item + " (newName=" + newName + ";oldId=" + branch + ")");
    // The API receives the short name, for example "feature" rather than "refs/heads/feature".
    context.createRepositoryApi().renameBranch(branch.getIndex().getShortName(), newName, listener);
  }
}
