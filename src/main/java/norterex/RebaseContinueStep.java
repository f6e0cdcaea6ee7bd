/*
 * Continues a rebase in progress by calling executeLocal on the session's graph load listener. It
 * reports the step as handled, so RebaseStep merges into any stored finish ref.
 */
package norterex;

final class RebaseContinueStep extends RebaseStep
{
    public RebaseContinueStep(RootedFileLocator repoProvider, RebaseConfiguration configuration)
    {
        super(repoProvider, configuration);
    }

    @Override
    protected boolean runStep(RepoItem repo, RebaseConfiguration configuration, RepositorySession repositoryContext, CommandOutputListener listener) throws BaseException
    {
        logger.info("Rebase continue " + repo);
        repositoryContext.createGraphLoadListener().executeLocal(listener);
        return true;
    }
}
