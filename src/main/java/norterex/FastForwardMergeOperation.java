/*
 * Merges one commit into a repository item through the session's git operations, passing the
 * fast-forward flag through, then reports the item to the result handler with Depth.INFINITY. Only
 * the commit and fastForward vary between runs; the other merge flags are fixed literals.
 */
package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public final class FastForwardMergeOperation extends SingleKeyExecutor {

    private final Titled commit;
    private final boolean fastForward;

    public FastForwardMergeOperation(RootedFileLocator locator, Titled commit, boolean fastForward) {
        super(locator);
        this.commit = commit;
        this.fastForward = fastForward;
    }

    @Override
    protected void executeEntry(@NotNull RepoItem item, @NotNull RepositorySession repositoryContext,
            @NotNull CommandOutputListener listener, @NotNull CommandResultHandler resultHandler,
            @NotNull StatusSink jobContext, @NotNull JobOptions monitor)
            throws BaseException {
        logger.info("Merge " + item + " (fastForward=" + fastForward + ")");
        // The single commit is wrapped in a one-element list for the merge call.
        repositoryContext.createGitOperations().merge(Collections.singletonList(commit), false, fastForward, true, false, listener);
        resultHandler.handle(item, Depth.INFINITY);
    }
}
