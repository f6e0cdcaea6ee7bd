/*
 * Queues refreshes through the `ProjectRefresher`, and is enabled when there are target repository
 * roots or selected items. With a single selected directory and exactly one target root, it
 * refreshes only that directory's path at infinite depth. Otherwise it refreshes each target root
 * from its top.
 */
package norterex;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class ShowInCommitsAction extends RefreshGuard<RevisionSelection> {
    private final ProjectRefresher refresher;

    public ShowInCommitsAction(@NotNull RevisionSelection action, ProjectRefresher refresher) {

        super(action);
        this.refresher = refresher;

        action.addListener(this);
    }

    @Override
    protected boolean evaluate(@NotNull RevisionSelection action) {

        return
            (action.getTargetRefs().size() > 0) ||
                action.hasItems();
    }

    @Override
    protected void performWith(@NotNull RevisionSelection action) {

        DirectoryInfo selectedSubmodule = action.getSelectedDirectories().getSingleInfo();

        if (selectedSubmodule != null) {
            RepoPath selectedFile = selectedSubmodule.resolve(false).getPath();
            Set<RepositoryRoot> targets = action.getTargetRefs();
            // With zero or several target roots no single repository can be picked, so the
            // per-repository fallback below runs instead.
            RepositoryRoot currentRepository = targets.size() == 1 ? targets.iterator().next() : null;

            if (currentRepository != null) {
                refresher.enqueue(
                    currentRepository,
                    Collections.singletonList(new PathState(selectedFile, Depth.INFINITY)),
                    false,
                    true,
                    true,
                    null);

                // Returning here keeps the narrower refresh as the only one queued.
                return;
            }
        }

        // Fallback: every repository is refreshed starting at RepoPath.ROOT with INFINITY depth.
        for (RepositoryRoot repository : (Set<RepositoryRoot>) action.getTargetRefs()) {
            // When only `hasItems` enabled the action and there are no target roots, this loop
            // queues nothing.
            refresher.enqueue(
                repository,
                Collections.singletonList(new PathState(RepoPath.ROOT, Depth.INFINITY)),
                false,
                true,
                true,
                null);
        }
    }
}
