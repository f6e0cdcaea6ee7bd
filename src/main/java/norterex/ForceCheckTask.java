/*
 * Progress-dialog job that shows a status message and, while the force check is unfinished, waits
 * on the checker's lock, which ForceCheckRunnable notifies once it sets finished.
 */
package norterex;

class ForceCheckTask implements Job {
    final ForcePushChecker checker;

    ForceCheckTask(ForcePushChecker checker) {
        this.checker = checker;
    }

    public void execute(StatusSink token, JobOptions monitor) {
        if (token == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (monitor == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        token.setMessage("Checking whether 'force' is required.");
        synchronized (checker.lock) {
            if (!checker.finished) {
                ThreadUtil.waitOn(checker.lock);
            }
        }
    }
}
