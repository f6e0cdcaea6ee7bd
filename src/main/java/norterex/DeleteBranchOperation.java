/*
 * Queued operation for one full ref name under refs/. The constructor strips the refs/ prefix.
 * executeEntry then looks at what remains: for a remotes/ or heads/ name it strips that prefix too
 * and calls setBranchEnabled on the repository API. It passes true for remote names and false for
 * local ones, and names under any other prefix produce only the log line.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class DeleteBranchOperation extends SingleKeyExecutor {
    private final String refName;

    public DeleteBranchOperation(RootedFileLocator repository, String fullRefName) {
        super(repository);
        // Precondition: the name must start with refs/, so refs/heads/dev is stored as heads/dev.
        // A null name throws NullPointerException.
        Assert.isTrue(fullRefName.startsWith("refs/"));
        this.refName = fullRefName.substring("refs/".length());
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
            logger.info("Remove branch " + item + " (branchName=" + this.refName + ")");
            RepositoryApi api = repositoryContext.createRepositoryApi();
            // Example: heads/dev becomes dev with false, and remotes/origin/dev becomes origin/dev
            // with true. tags/v1 matches neither and calls nothing.
            if (this.refName.startsWith("remotes/")) {
                api.setBranchEnabled(this.refName.substring("remotes/".length()), true, listener);
            } else if (this.refName.startsWith("heads/")) {
                api.setBranchEnabled(this.refName.substring("heads/".length()), false, listener);
            }

        }
    }
}
