/*
 * After a yes/no confirmation, removes the single selected working-tree root from the current
 * project's root paths without touching files on disk, then filters the selection with an empty
 * set. Both enablement and availability require a current project and a non-null single entry.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RemoveWorkingTreeAction extends RepositoryAction {
    private final SetFilter selectionModel;

    public RemoveWorkingTreeAction(RevisionSelection action, SetFilter selectionModel, RepositoryActionContext context) {

        super(action, context);
        this.selectionModel = selectionModel;

        action.addListener(this);
    }

    @Override
    protected boolean evaluate(@NotNull ActionCondition condition) {
        final RevisionSelection action = (RevisionSelection) condition;

        return (action.getCurrentProject() != null) && (action.getSingleEntry() != null);
    }

    @Override
    protected void performWith(@NotNull ActionCondition condition) {
        final RevisionSelection action = (RevisionSelection) condition;

        RepositoryRoot selected = action.getSingleEntry();

        // `evaluate` required a non-null single entry before this runs.
        assert selected != null;

        File directory = selected.getRoot();

        if (!Dialogs.askYesNo(
            RemoveWorkingTreeStrings.getActionTitle(),
            RemoveWorkingTreeStrings.getConfirmMessage(),
            RemoveWorkingTreeStrings.getRemoveDetails(directory),
            RemoveWorkingTreeStrings.getOkText(),
            false,
            context.getParentWindow())) {

            return;
        }

        // The settings changed are those of the project returned by `refresh()`.
        PerProjectSettings settings = action.refresh().getSettings();

        // Edits a copy and installs it as a new `RootPaths` rather than changing the current list
        // in place.
        List<File> paths = new ArrayList<File>(settings.getRootPaths().getPaths());

        // `List.remove` drops the first equal `File`; if the directory is not listed, the paths
        // stay unchanged.
        paths.remove(directory);

        settings.setRootPaths(new RootPaths(paths));
        // Filtering with an empty set leaves no selection pointing at the removed root.
        selectionModel.filter(Collections.<File>emptySet());
    }

    @Override
    protected boolean isAvailableFor(@NotNull ActionCondition condition) {

        // Availability uses the same test as enablement.
        return evaluate(condition);
    }
}
