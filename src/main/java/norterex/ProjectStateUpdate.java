/*
 * Background task that brings the tracker's repository set in line with the configured
 * repositories and recomputes path changes where the Git files have changed. execute first runs
 * refreshRepositories, which prunes and adds entries and hands the map to the tracker, then takes
 * a fresh snapshot and updates each RepoState in turn. A repository is recomputed only when the
 * modification time of HEAD, of FETCH_HEAD or of the newest file under refs differs from the times
 * stored in its state. onQueued and onFinished relay begin and end to the tracker's listeners.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.jetbrains.annotations.NotNull;

final class ProjectStateUpdate implements PacketTask {
    private static final AppLogger log = LoggerFactory.getLogger("norterex.project.state");
    private final ProjectStateTracker tracker;
    private final RepositoryManager executor;
    private final Project project;
    private final List settingsList;

    public ProjectStateUpdate(@NotNull ProjectStateTracker tracker, @NotNull RepositoryManager executor, @NotNull Project project, @NotNull List settingsList) {
        if (tracker == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (executor == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (project == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (settingsList == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else {
            this.tracker = tracker;
            this.executor = executor;
            this.project = project;
            this.settingsList = settingsList;
        }
    }

    public Object getOwner() {
        return this.project;
    }

    public void onQueued() {
        this.tracker.fireBegin();
    }

    public void execute() {
        this.refreshRepositories();
        Map repositoryMap = this.tracker.snapshot();

        try {
            Iterator iterator = repositoryMap.keySet().iterator();

            while(iterator.hasNext()) {
                RootedFileLocator locator = (RootedFileLocator)iterator.next();
                RepoState state = (RepoState)repositoryMap.get(locator);
                // A null state in the snapshot fails this assertion before any work on that
                // repository starts.
                Assert.notNull(state);

                try {
                    this.updateRepository(locator, state);
                } catch (BaseException ex) {
                    log.error(ex.getMessage(), ex);
                }
            }
        } finally {
            // Once the loop has started, the version advances even if an unchecked exception ends
            // it early.
            this.tracker.incrementVersion();
        }

    }

    public void onFinished() {
        this.tracker.fireEnd();
    }

    public void onCancelled() {
        DebugSupport.acknowledge();
    }

    private void refreshRepositories() {
        // Gathers the repositories of every settings entry; only membership is tested later, so a
        // repository listed twice is harmless.
        List repositoryLocators = new ArrayList();
        Iterator iterator = this.settingsList.iterator();

        while(iterator.hasNext()) {
            RepositoryRoot settings = (RepositoryRoot) iterator.next();
            repositoryLocators.addAll(settings.getRepoSet().getRepositories());
        }

        Map repositoryMap = this.tracker.snapshot();
        // Iterates over a copy of the keys so that entries can be removed from the map inside the
        // loop.
        iterator = (new ArrayList(repositoryMap.keySet())).iterator();

        while(iterator.hasNext()) {
            RootedFileLocator locator = (RootedFileLocator) iterator.next();
            if (!repositoryLocators.contains(locator)) {
                repositoryMap.remove(locator);
            }
        }

        // Repositories already tracked keep their RepoState, and with it their stored timestamps;
        // new ones get a fresh RepoState.
        for (Object locatorObj : repositoryLocators) {
            RepositoryNode repository = (RepositoryNode) locatorObj;
            if (!repositoryMap.containsKey(repository)) {
                repositoryMap.put(repository, new RepoState());
            }
        }

        // The tracker ignores this call if it has been disposed.
        this.tracker.update(repositoryMap);
    }

    private void updateRepository(RootedFileLocator locator, RepoState state) throws BaseException {
        long headTime = state.getHeadTime();
        long fetchHeadTime = state.getFetchHeadTime();
        long refsTime = state.getRefsTime();
        File root = locator.getRoot();
        File gitDir = GitRepository.resolveGitDir(root);
        // File.lastModified returns 0 for a missing file, so a repository without FETCH_HEAD
        // stores 0 and compares equal on the next pass.
        long currentHeadTime = (new File(gitDir, "HEAD")).lastModified();
        long currentFetchHeadTime = (new File(gitDir, "FETCH_HEAD")).lastModified();
        long currentRefsTime = lastRefTime(gitDir);
        // only recompute when HEAD, FETCH_HEAD or a ref file has changed
        if (currentHeadTime != headTime || currentFetchHeadTime != fetchHeadTime || currentRefsTime != refsTime) {
            GitRepository operations = this.executor.open(root);

            PathChangeDetector changes;
            try {
                // Without an object database the changes are set to null, which getStatus then
                // reports as no status.
                if (operations.objectDatabaseExists()) {
                    RepositoryHandler handler = (new DefaultRepositoryServices(AvailabilityCheck.DEFAULT)).createRepositoryHandler(operations);
                    CommitRef ref = operations.getBranch();
                    if (ref == null) {
                        // When getBranch returns null, HEAD is used as the reference for change
                        // detection.
                        ref = CommitRef.HEAD;
                    }
                    changes = PathChangeDetector.detect(ref, operations, handler, false);
                } else {
                    changes = null;
                }
            } finally {
                // Placed in a finally block so the opened repository is unregistered even when
                // change detection throws.
                operations.unregister();
            }

            // Locked on the tracker so that getStatus and hasUnsettledEntries, which read under
            // the same lock, see changes and timestamps from the same pass.
            synchronized (this.tracker) {
                state.setChanges(changes);
                state.setHeadTime(currentHeadTime);
                state.setFetchHeadTime(currentFetchHeadTime);
                state.setRefsTime(currentRefsTime);
            }

        }
    }

    private static long lastRefTime(File gitDir) {
        // Gives the newest modification time of any file under refs, or 0 when there is none; for
        // example, ref files with times 100 and 250 give 250.
        List refFiles = StreamUtils2.walk(new File(gitDir, "refs"), false);
        long latestTime = 0L;

        for (File ref : (List<File>)refFiles) {
            latestTime = Math.max(latestTime, ref.lastModified());
        }

        return latestTime;
    }
}
