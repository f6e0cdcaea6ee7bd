/*
 * Job that switches the working tree to another branch and, when asked, merges the tracked branch
 * afterwards. With a remote branch name it checks out that remote ref and passes branchName and
 * forceSwitch along. Without one it checks out the local branch named branchName. The merge option
 * applies only on the local path, and the item is reported with Depth.FILES after a merge. All
 * options are fixed at construction.
 */
package norterex;

import java.util.Collections;

final class SwitchBranchCommand extends SingleKeyExecutor {

    private final String branchName;
    private final String remoteBranch;
    private final boolean mergeTrackedBranch;
    private final boolean discardLocal;
    private final boolean preserveChanges;
    private final boolean forceSwitch;

    public SwitchBranchCommand(RepoItem item, String branchName, String remoteBranch, boolean mergeTrackedBranch, boolean discardLocal, boolean preserveChanges, boolean forceSwitch) {
        //noinspection ConstantConditions
        super(item.getRepo());
        this.branchName = branchName;
        this.remoteBranch = remoteBranch;
        this.mergeTrackedBranch = mergeTrackedBranch;
        this.discardLocal = discardLocal;
        this.preserveChanges = preserveChanges;
        this.forceSwitch = forceSwitch;
    }

    @Override
    protected void executeEntry(RepoItem item, RepositorySession repository, CommandOutputListener listener, CommandResultHandler callback, StatusSink token, JobOptions monitor) throws BaseException {
        if (item == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (repository == null)
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        if (listener == null)
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        if (callback == null)
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        if (token == null)
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        if (monitor == null)
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        logger.debug("Switch branch " + item + " (branchName=" + branchName + ";remoteBranch=" + remoteBranch + ";mergeTrackedBranch" + mergeTrackedBranch + ";force=" + discardLocal + ")");

        // Created before the checkout but used only for the merge below.
        final GitOperations ops = repository.createGitOperations();
        if (remoteBranch != null) {
            // For remoteBranch "origin/main" the ref is "refs/remotes/origin/main";
            // mergeTrackedBranch is ignored on this path.
            CheckoutAction.performCheckout(
                    CommitRef.fromName("refs/remotes/" + remoteBranch),
                    discardLocal,
                    preserveChanges,
                    branchName, forceSwitch, item, repository, listener, callback, token, monitor);
        } else {
            // On the local path the name argument is always null and forceSwitch is always false,
            // whatever the field holds.
            CheckoutAction.performCheckout(
                    CommitRef.forBranch(branchName),
                    discardLocal,
                    preserveChanges,
                    null, false, item, repository, listener, callback, token, monitor);

            // The merge runs only after the checkout call returns, and it reads the branch again
            // from the repository.
            if (mergeTrackedBranch) {
                final LocalBranch local = repository.createRepositoryApi().getLocalBranch(branchName);
                // No such local branch, or no tracked branch, ends the job quietly without the
                // second callback.
                if (local == null)
                    return;
                final AbstractRefPair trackedBranch = local.getTrackedBranch();
                if (trackedBranch == null)
                    return;
                // Only the tracked ref's index is merged, as a one-element list; the file-depth
                // callback runs only when merge returns normally.
                ops.merge(Collections.singletonList(trackedBranch.getIndex()), false, true, true, false, listener);
                callback.handle(item, Depth.FILES);
            }
        }
    }

}
