/*
 * Resets the repository of a given item to a commit ref through the repository API, logging a
 * debug line first. The entry is then reported with EMPTY depth. The constructor keys the executor
 * on item.getRepo() rather than the item itself.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class ResetBranchTrackingOperation extends SingleKeyExecutor {
    private final CommitRef branch;

    public ResetBranchTrackingOperation(RepoItem item, CommitRef branch) {
        super(item.getRepo());
        this.branch = branch;
    }

    @Override
    protected void executeEntry(@NotNull RepoItem item, @NotNull RepositorySession context, @NotNull CommandOutputListener listener, @NotNull CommandResultHandler handler, @NotNull StatusSink cancel, @NotNull JobOptions monitor) throws CommandException {
        Reporter.debug("Reset tracking for " + item + " branch " + this.branch);
        context.createRepositoryApi().reset(this.branch, listener);
        handler.handle(item, Depth.EMPTY);
    }
}
