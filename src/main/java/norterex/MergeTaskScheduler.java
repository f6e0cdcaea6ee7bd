/*
 * Starts a MergeTask on a task queue for each request and clears the file panel if no result has
 * arrived 300 ms after the request. The running holder is shared by the timer and every task:
 * schedule resets it to false, and a delivered MergeResult sets it to true under the same lock.
 */
package norterex;

import javax.swing.Timer;

import org.jetbrains.annotations.NotNull;

final class MergeTaskScheduler {

    private final FileListPanel context;
    private final RepositoryManager repositoryAccess;
    private final OpenCallback resultSink;
    private final TaskQueue taskQueue;
    final ValueHolder running;
    private final Timer delayTimer;

    public MergeTaskScheduler(@NotNull FileListPanel context, @NotNull RepositoryManager repositoryAccess,
            @NotNull OpenCallback resultSink, @NotNull TaskExecutor taskExecutor) {
        this.context = context;
        this.repositoryAccess = repositoryAccess;
        this.resultSink = resultSink;
        taskQueue = new TaskQueue(taskExecutor);
        running = new ValueHolder(Boolean.FALSE);

        // A one-shot timer; restart in schedule re-arms it for each request.
        delayTimer = new Timer(300, new MergeTimerListener(this, context));
        delayTimer.setRepeats(false);
    }

    public void schedule(RootedFileLocator location, MergeSelection selection, RepoPath headCommit) {

        // the panel is cleared after the delay unless the task has delivered its result by then
        delayTimer.restart();

        synchronized (running) {
            // The reset takes the lock that the timer listener and MergeResult also synchronize
            // on.
            running.setValue(Boolean.FALSE);
        }

        MergeTask task = new MergeTask(selection, location, repositoryAccess,
                context, running, headCommit, resultSink);
        taskQueue.submit(task, JobContexts.createDefault());
    }

    public void cancel() {
        taskQueue.cancel();
    }
}
