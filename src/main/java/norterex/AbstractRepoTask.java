/*
 * Base for repository tasks: run validates the subclass settings and replaces a null monitor with
 * a no-op one. runWithFlush then closes the repository when flushOnRun is set, which is the
 * default, and calls execute.
 */
package norterex;

public abstract class AbstractRepoTask {
    protected final GitSvnRepository repo;
    protected boolean flushOnRun;

    protected abstract void execute(TaskProgressMonitor monitor);

    protected abstract void validate();

    public AbstractRepoTask(GitSvnRepository repo) {
        this.repo = repo;
        this.flushOnRun = true;
    }

    public void run(TaskProgressMonitor monitor) {
        this.validate();
        if (monitor == null) {
            monitor = TaskProgressMonitor.NO_OP;
        }

        this.runWithFlush(monitor);
    }

    /**
     * Skips validate and null handling, so callers must pass a non-null monitor.
     */
    public void runWithFlush(TaskProgressMonitor monitor) {
        if (this.flushOnRun) {
            this.repo.close();
        }

        this.execute(monitor);
    }
}
