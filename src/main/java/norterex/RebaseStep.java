/*
 * Base for single-repository rebase steps. executeEntry runs the subclass's runStep and, depending
 * on its result, either returns to the stored starting point or checks out the stored finish ref
 * and merges the resulting head into it. The shared RebaseConfiguration is cleared after that
 * follow-up.
 */
package norterex;

import static norterex.Assert.assertNotNull;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

abstract class RebaseStep extends SingleKeyExecutor
{
    private final RebaseConfiguration configuration;

    /**
     * Returning true selects the finish path, and false selects the return to the starting ref or
     * commit.
     */
    protected abstract boolean runStep(RepoItem entry,
                                       RebaseConfiguration configuration,
                                       RepositorySession repositoryContext,
                                       CommandOutputListener listener) throws BaseException;

    protected RebaseStep(RootedFileLocator locator, RebaseConfiguration configuration)
    {
        super(locator);
        this.configuration = configuration;
    }

    @Override
    protected final void executeEntry(@NotNull RepoItem entry,
                                      @NotNull RepositorySession repositoryContext,
                                      @NotNull CommandOutputListener listener,
                                      @NotNull CommandResultHandler resultHandler,
                                      @NotNull StatusSink jobContext,
                                      @NotNull JobOptions jobOptions) throws BaseException
    {
        // runStep runs before the try, so if it throws, neither checkout happens and the stored
        // refs are not cleared.
        boolean handled = runStep(entry, configuration, repositoryContext, listener);
        try
        {
            final GitOperations repository = repositoryContext.createGitOperations();
            if (!handled)
            {
                // step not handled: go back to the stored starting ref or commit
                CommitRef startingRef = configuration.getStartingRef();
                CommitId startingCommit = configuration.getStartingCommit();
                // The ref takes precedence over the commit, and with neither stored no checkout
                // happens.
                if (startingRef != null)
                {
                    repository.checkout(startingRef, null, false, listener, new ReporterAdapter(jobContext));
                }
                else if (startingCommit != null)
                {
                    repository.checkout(new CommitHandle(startingCommit), null, false, listener, new ReporterAdapter(jobContext));
                }
            }
            else
            {
                // step handled: go to the stored finish ref and apply the current head to it
                CommitId startCommit = assertNotNull(repositoryContext.getStatus().getHead());
                CommitRef finishRef = configuration.getFinishRef();
                // Without a finish ref, the current head stays checked out as it is.
                if (finishRef != null)
                {
                    repository.checkout(finishRef, null, false, listener, new ReporterAdapter(jobContext));
                    repository.merge(Collections.singletonList(new CommitHandle(startCommit)), true, true, true, false, listener);
                }
            }
        }
        finally
        {
            // the stored refs only apply to a single run
            configuration.setStartingCommit(null);
            configuration.setFinishRef(null);
            configuration.setStartingRef(null);
        }
        // Reached only when no exception escaped, and the entry is reported with infinite depth.
        resultHandler.handle(entry, Depth.INFINITY);
    }
}
