/*
 * Refresh task run through AbstractSessionTarget: execute reloads the view first, then reports the
 * root of each locator key in the given multimap to the file watcher as an internal, recursive
 * change.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class RefreshOperation extends AbstractSessionTarget {
    private final FileChangeListener fileWatcher;
    private final ReloadableView refreshable;

    public RefreshOperation(
            @NotNull WindowTaskQueue taskRunner,
            @NotNull RepositoryFactory repositoryFactory,
            @NotNull OpenCallback openCallback,
            @NotNull ParentWindow parentWindow,
            @NotNull FileChangeListener fileWatcher,
            @NotNull ReloadableView refreshable,
            @NotNull OutputComponent outputComponent) {
        super(taskRunner, repositoryFactory, openCallback, parentWindow, outputComponent);
        this.refreshable = refreshable;
        this.fileWatcher = fileWatcher;
    }

    @Override
    protected void execute(MultiMap root2files) {
        refreshable.refresh();
        // Keys come from a set, so each locator is reported once even if it maps to several files.
        for (RootedFileLocator locator : (Set<RootedFileLocator>) root2files.keys()) {
            fileWatcher.onFileChanged(locator.getRoot(), true, true);
        }
    }
}
