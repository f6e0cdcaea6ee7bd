/*
 * Watches a repository directory through a FileListenerRegistry and reloads a view after changes.
 * create registers the directory and adds the watcher as a listener. onFileChanged records a
 * pending refresh for recursive changes while no job is active. refresh, called through the
 * ActivationRefresher base, consumes that flag and reloads the view once. canRefresh lets the
 * refresh go ahead only while the task runner is idle, and unregister undoes what create
 * registered.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

class RepositoryWatch extends ActivationRefresher implements FileEventListener {
    private final File repositoryDir;
    private final JobContext jobContext;
    private final ReloadableView refreshable;
    private final WindowTaskQueue taskRunner;
    private final FileListenerRegistry watchRegistry;
    /**
     * Guarded by this; set in onFileChanged and cleared in refresh, which may run on different
     * threads.
     */
    private boolean pendingRefresh;

    /**
     * Create a new {@link RepositoryWatch} and add to <code>watchRegistry</code>.
     */
    public static RepositoryWatch create(
            @NotNull RootedFileLocator repositoryRoot, @NotNull JobContext jobContext,
            @NotNull ReloadableView refreshable, @NotNull WindowTaskQueue taskRunner,
            @NotNull FileListenerRegistry watchRegistry) {
        File repositoryDir = repositoryRoot.getRoot();
        // The constructor is private, so create is the only way to get an instance that is also
        // registered.
        RepositoryWatch pollWatcher = new RepositoryWatch(repositoryDir, jobContext, refreshable, taskRunner, watchRegistry);
        watchRegistry.notifyFileAdded(repositoryDir);
        watchRegistry.addListener(pollWatcher);
        return pollWatcher;
    }

    private RepositoryWatch(
            @NotNull File repositoryDir, @NotNull JobContext jobContext,
            @NotNull ReloadableView refreshable, @NotNull WindowTaskQueue taskRunner,
            @NotNull FileListenerRegistry watchRegistry) {
        super(jobContext);
        this.repositoryDir = repositoryDir;
        this.jobContext = jobContext;
        this.refreshable = refreshable;
        this.taskRunner = taskRunner;
        this.watchRegistry = watchRegistry;
    }

    @Override
    protected boolean canRefresh() {
        // Refreshes are held back while the task runner has work.
        return taskRunner.isIdle();
    }

    @Override
    protected void refresh() {
        // The flag is tested and cleared under the lock, but the reload runs outside it. A change
        // that arrives during the reload sets the flag again for the next refresh. For example,
        // three recursive changes before a refresh lead to one reload.
        synchronized (this) {
            if (!pendingRefresh) {
                return;
            }
            pendingRefresh = false;
        }
        refreshable.refresh();
    }

    @Override
    protected RefreshType getRefreshType() {
        return RefreshType.IMMEDIATELY;
    }

    public void onFileChanged(File root, boolean internal, boolean recursive) {
        // Changes reported while a job is active are dropped rather than queued, so they never
        // cause a later refresh.
        if (jobContext.isActive()) {
            return;
        }

        synchronized (this) {
            // OR-ing means a non-recursive event never clears a pending refresh; root and internal
            // are not used.
            pendingRefresh |= recursive;
        }
    }

    public void onFileUpdated(File file) {
    }

    /**
     * Reverses create: the directory is removed from the registry and the listener is detached.
     */
    public void unregister() {
        watchRegistry.notifyFileRemoved(repositoryDir);
        watchRegistry.removeListener(this);
    }
}
