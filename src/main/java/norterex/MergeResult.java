/*
 * Hands a finished MergeTask's sorted conflict files, with the preselected head file, to the file
 * panel unless the job was cancelled.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class MergeResult implements JobResult {

    final JobOptions monitor;
    final List results;
    final ValueHolder selectedResult;
    final MergeTask task;

    MergeResult(MergeTask task, JobOptions monitor,
            List results, ValueHolder selectedResult) {
        this.task = task;
        this.monitor = monitor;
        this.results = results;
        this.selectedResult = selectedResult;
    }

    public void execute(@NotNull ParentWindow parent) {
        // Checking cancellation and setting done under one lock means the scheduler's timer sees
        // either a cancelled task or a delivered result, never a half-finished one.
        synchronized (task.done) {
            if (monitor.isCancelled()) {
                return;
            }
            task.done.setValue(Boolean.TRUE);
        }
        task.consumer.select(results, (ConflictFile) selectedResult.getValue());
    }
}
