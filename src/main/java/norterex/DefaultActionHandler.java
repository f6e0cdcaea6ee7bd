package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The default action of the file table (double-click or Enter): a single selected file is
 * compared, several files are opened with the open action, or, when that is not enabled, with the
 * edit action.
 */
final class DefaultActionHandler {
    @NotNull private final RevisionSelection selection;
    @NotNull private final BaseAction openAction;
    @NotNull private final BaseAction editAction;
    @NotNull private final CompareLauncher compareLauncher;

    DefaultActionHandler(@NotNull RevisionSelection selection, @NotNull BaseAction openAction, @NotNull BaseAction editAction,
                         @NotNull ProjectContext2 context, @NotNull CompareLauncher compareLauncher,
                         @NotNull RepositoryContext2 repositoryContext) {
        this.selection = selection;
        this.openAction = openAction;
        this.editAction = editAction;
        this.compareLauncher = compareLauncher;
    }

    public void run() {
        FileMetadata file = selection.getFileSelection().getSingleNodeOrNull();
        if (file != null) {
            compareLauncher.launch(file);
        } else if (openAction.isEnabled()) {
            openAction.doAction();
        } else if (editAction.isEnabled()) {
            editAction.doAction();
        }
    }
}
