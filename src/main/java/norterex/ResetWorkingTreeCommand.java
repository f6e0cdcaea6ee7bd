/*
 * Resets each handled entry's repository to one commit with a fixed mode. executeEntry runs the
 * reset through the session's Git operations, then clears the current commit message history entry
 * and reports the entry to the result handler with infinite depth. Target commit, mode and history
 * are fixed at construction and shared by every entry.
 */
package norterex;

import java.util.Set;

final class ResetWorkingTreeCommand extends SingleKeyExecutor {
    private final CommitId targetCommit;

    private final ResetMode resetMode;

    private final CommitMessageHistory workingTreeRefresher;

    public ResetWorkingTreeCommand(final Set keys, final CommitId targetCommit, final ResetMode resetMode,
                                   final CommitMessageHistory workingTreeRefresher) {
        super(keys);

        if (workingTreeRefresher == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }

        this.targetCommit = targetCommit;
        this.resetMode = resetMode;
        this.workingTreeRefresher = workingTreeRefresher;
    }

    @Override
    protected void executeEntry(final RepoItem entry, final RepositorySession project,
                                final CommandOutputListener statusListener, final CommandResultHandler resultHandler,
                                final StatusSink jobContext, final JobOptions jobOptions) throws BaseException {
        if (entry == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        if (project == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }

        if (resultHandler == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }

        if (jobContext == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }

        if (jobOptions == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }

        logger.info("Reset " + entry + " to " + targetCommit + '.');
        final GitOperations resetOperation = project.createGitOperations();
        // The target is wrapped in a CommitHandle, and progress goes to the job context through a
        // ReporterAdapter.
        resetOperation.reset(statusListener, new CommitHandle(targetCommit), resetMode, new ReporterAdapter(jobContext));

        // Runs only after reset returns, so a BaseException from reset skips both the history
        // clear and the result report.
        workingTreeRefresher.clearCurrent();
        // Depth.INFINITY passes the entry's whole subtree to the result handler, not just the
        // entry itself.
        resultHandler.handle(entry, Depth.INFINITY);
    }
}
