/*
 * Queued operation that removes one tag by name. The constructor rejects a null repository or tag
 * name. executeEntry, after its own null checks, logs the request and passes the tag name and
 * listener to deleteBranch on the API from createRepositoryApi.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class DeleteTagOperation extends SingleKeyExecutor {
    /**
     * Stored as given, with no prefix check, unlike the full ref names that DeleteBranchOperation
     * takes.
     */
    private final String tagName;

    public DeleteTagOperation(@NotNull RootedFileLocator repository, @NotNull String tagName) {
        if (repository == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (tagName == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        super(repository);
        this.tagName = tagName;
    }

    @Override
    protected void executeEntry(@NotNull RepoItem item, @NotNull RepositorySession repositoryContext, @NotNull CommandOutputListener listener, @NotNull CommandResultHandler resultHandler, @NotNull StatusSink jobContext, @NotNull JobOptions jobOptions) throws BaseException {
        if (item == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (repositoryContext == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (listener == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (resultHandler == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else if (jobContext == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        } else if (jobOptions == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        } else {
            logger.info("Delete tag " + item + " (tagName=" + this.tagName + ")");
            // Any BaseException from the API propagates to the caller of executeEntry, and nothing
            // is reported to resultHandler.
            repositoryContext.createRepositoryApi().deleteBranch(this.tagName, listener);
        }
    }
}
