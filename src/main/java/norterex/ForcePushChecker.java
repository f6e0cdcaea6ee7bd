/*
 * Holds the result of a background check on whether a push must be forced. create schedules
 * ForceCheckRunnable on the executor at once. isForceRequired returns the stored answer right away
 * if the check is finished; otherwise it runs ForceCheckTask under a progress dialog to wait, then
 * reads the answer. finished and forceRequired are shared with the runnable and guarded by lock.
 */
package norterex;

class ForcePushChecker {
    static final AppLogger LOG = LoggerFactory.getLogger("norterex.push");
    private final TaskExecutor executor;
    final Object lock = new Object();
    boolean finished;
    boolean forceRequired;

    public static ForcePushChecker create(RepositoryNode node, RepositorySessionFactory factory,
                                          TaskExecutor executor) {
        final ForcePushChecker checker =
                new ForcePushChecker(executor);
        checker.scheduleCheck(node, factory, executor);
        return checker;
    }

    public ForcePushChecker(TaskExecutor executor) {
        this.executor = executor;
    }

    public boolean isForceRequired(ParentWindow owner) {
        synchronized (lock) {
            if (finished) {
                return forceRequired;
            }
        }
        ProgressDialogRunner.run(new ForceCheckTask(this), Executors.create(executor),
                "Checking push conditions", false, owner);
        final boolean required;
        synchronized (lock) {
            required = this.forceRequired;
        }
        return required;
    }

    private void scheduleCheck(RepositoryNode node, RepositorySessionFactory factory,
                               TaskExecutor executor) {
        executor.execute(new ForceCheckRunnable(this, factory, node));
    }
}
