/*
 * Rebase step that logs the item, aborts the repository's rebase through the session's graph-load
 * listener and reports false to RebaseStep.
 */
package norterex;

public final class RebaseAbortOperation extends RebaseStep {

  public RebaseAbortOperation(RootedFileLocator repository, RebaseConfiguration rebaseConfiguration) {
    super(repository, rebaseConfiguration);
  }

  @Override
  protected boolean runStep(RepoItem item, RebaseConfiguration rebaseConfiguration,
      RepositorySession context, CommandOutputListener statusListener) throws BaseException {
    logger.info("Rebase abort " + item);
    context.createGraphLoadListener().abort(statusListener);
    return false;
  }
}
