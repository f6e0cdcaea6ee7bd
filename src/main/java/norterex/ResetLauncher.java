/*
 * Widens the branch selection to all roots first, then queues a reload task on the command
 * acceptor, so the reload sees every branch.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * "Load All Commits": shows all branches and reloads the graph including the commits only the
 * reflog still knows.
 */
final class ResetLauncher extends BaseAction {
    private final HistoryController history;
    private final BranchSelectionModel branches;
    private final RepositorySessionFactory sessionProvider;
    private final CommandAcceptor acceptor;
    private final OpenCallback callback;

    ResetLauncher(@NotNull HistoryController history, @NotNull BranchSelectionModel branches, @NotNull RepositorySessionFactory sessionProvider,
                  @NotNull CommandAcceptor acceptor, @NotNull OpenCallback callback) {
        this.history = history;
        this.branches = branches;
        this.sessionProvider = sessionProvider;
        this.acceptor = acceptor;
        this.callback = callback;
    }

    @Override
    public void doAction() {
        this.branches.applySelection(LogRoots.ALL_ROOTS);
        // The final true turns on includeReflog; the callback goes to the task and is not called
        // here.
        this.acceptor.execute(new ResetWorkTreeTask(this.history, this.sessionProvider, this.callback, true));
    }
}
