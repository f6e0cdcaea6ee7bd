/*
 * Forwards repository change notifications to a ProjectStateTracker. Only onPathsChanged acts,
 * asking the tracker to refresh; onNodeChanged casts the node to DirectoryInfo and passes it on to
 * an empty handler.
 */
package norterex;

import java.util.Set;

class ProjectStateListener implements VcsRootListener {
    final ProjectStateTracker tracker;

    ProjectStateListener(ProjectStateTracker tracker) {
        this.tracker = tracker;
    }

    public void onRepositoryChanged(VcsRoot info) {
    }

    public void onStatusChanged(DirectoryInfo dirInfo) {
    }

    public void onBatchChanged(RootEntry batch) {
    }

    public void onPathsChanged(VcsRoot repository, Set changedPaths) {
        this.tracker.refresh();
    }

    public void onNodeChanged(VcsItem node) {
        this.onStatusChanged((DirectoryInfo)node);
    }
}
