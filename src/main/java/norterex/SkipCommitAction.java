/*
 * Rebase step that skips the current commit: it logs the repository entry and calls skip on the
 * session's graph-load listener, returning true whenever skip does not throw.
 */
package norterex;

final class SkipCommitAction extends RebaseStep {
  public SkipCommitAction(RootedFileLocator locator, RebaseConfiguration config) {
    super(locator, config);
  }

  @Override
  protected boolean runStep(RepoItem repoEntry,
                            RebaseConfiguration config,
                            RepositorySession access,
                            CommandOutputListener listener) throws BaseException {
    logger.info("Rebase skip " + repoEntry);
    access.createGraphLoadListener().skip(listener);
    return true;
  }
}
