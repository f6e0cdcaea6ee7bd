/*
 * Queued operation that creates one local branch and can also check it out. executeEntry logs its
 * parameters, then asks the repository API to create branchName at startPoint. It passes the
 * overwrite flag and a null Boolean for the fourth option. When checkoutBranch is set, it checks
 * out the new branch and reports the item to the result handler with infinite depth.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class CreateBranchOperation extends SingleKeyExecutor {
    private final String branchName;
    private final boolean checkoutBranch;
    private final boolean overwriteExisting;
    /**
     * May be null, as the table Add action passes it; createBranch receives it unchanged.
     */
    private final Titled startPoint;

    public CreateBranchOperation(RootedFileLocator repository, String branchName, Titled startPoint, boolean checkoutBranch, boolean overwriteExisting) {
        super(repository);
        this.branchName = branchName;
        this.startPoint = startPoint;
        this.checkoutBranch = checkoutBranch;
        this.overwriteExisting = overwriteExisting;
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
            logger.info("Add branch " + item + " (branchName=" + this.branchName + ";startPoint=" + this.startPoint + "checkoutBranch=" + this.checkoutBranch + ";overwriteExistingBranch=" + this.overwriteExisting + ")");
            // The branch must exist before the checkout below. A BaseException from createBranch
            // leaves the method before any checkout.
            repositoryContext.createRepositoryApi().createBranch(this.branchName, this.startPoint, this.overwriteExisting, (Boolean) null, listener);
            if (this.checkoutBranch) {
                // The checkout targets a branch ref for the new name and wraps jobContext in a
                // ReporterAdapter.
                repositoryContext.createGitOperations().checkout(CommitRef.forBranch(this.branchName), null, false, listener, new ReporterAdapter(jobContext));
                // Only a checkout reports the item, with Depth.INFINITY; creating the branch alone
                // does not call the result handler.
                resultHandler.handle(item, Depth.INFINITY);
            }

        }
    }
}
