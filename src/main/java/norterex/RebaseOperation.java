/*
 * Background command that checks the selected repository before a rebase and hands a result to the
 * UI. That result is a warning when the repository is merging, otherwise a RebaseApplyResult
 * carrying the detected path changes of the current branch.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class RebaseOperation extends Command {
    final RepositoryNode target;
    final CommandAcceptor taskRunner;
    final RebaseRepositoryAction owner;

    RebaseOperation(RebaseRepositoryAction action, OpenCallback context, RepositoryNode node, CommandAcceptor acceptor) {
        super(context);
        this.owner = action;
        this.target = node;
        this.taskRunner = acceptor;
    }

    @Override
    protected JobResult doExecute(@NotNull StatusSink jobCtx, @NotNull JobOptions options, @NotNull ParentWindow parentArg) throws BaseException {
        RepositorySession dbgContext = owner.repoProvider.getSessionProvider().createProvider(this.target);
        PathChangeDetector detector;
        try {
            GitRepository state = dbgContext.getStatus();
            if (state.isMerging()) {
                RebaseMergingState mergingState = new RebaseMergingState(this);
                return mergingState;
            }
            CommitRef branch = state.getBranch();
            // With no current branch, detection is skipped and the dialog receives a null
            // detector.
            detector = branch != null ? PathChangeDetector.detect(branch, state, dbgContext.createRepositoryHandler(), true) : null;
        } finally {
            // Closing in finally also covers the early return for the merging case.
            dbgContext.close();
        }
        return new RebaseApplyResult(this, detector);
    }
}
