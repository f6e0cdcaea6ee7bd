/*
 * Enabled while getSingleRow returns a FILE row. When run, it opens a save dialog preset to the
 * file the locator gives for the row's repository ref. On confirmation it enqueues a
 * SaveRevisionFileTask, which copies that file's content at the commit to the chosen file.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Saves to a user selected file the version of the selected file in the selected commit.
 */
final class SaveRevisionFileAction extends ConditionalAction<SelectionModel> {

    private final WindowTaskQueue taskRunner;
    private final RepositorySessionFactory pathResolver;
    private final OpenCallback saveOptions;
    private final ParentWindow dialogParent;

    public SaveRevisionFileAction(SelectionModel selectionModel, WindowTaskQueue taskRunner, RepositorySessionFactory pathResolver, @NotNull OpenCallback saveOptions, @Nullable ParentWindow dialogParent) {
        super(selectionModel);
        this.taskRunner = taskRunner;
        this.pathResolver = pathResolver;
        this.saveOptions = saveOptions;
        this.dialogParent = dialogParent;
        selectionModel.addAction(this);
    }

    protected boolean evaluate(@NotNull SelectionModel selectionModel) {
        FileEntry cursor = selectionModel.getSingleRow();
        return cursor != null && cursor.getTree() == EntryKind.FILE;
    }

    protected void performWith(@NotNull SelectionModel selectionModel) {
        FileEntry cursor = selectionModel.getSingleRow();
        // evaluate already required such a row; this assert is checked only when assertions are
        // enabled.
        assert cursor != null;

        SaveDialog dialog = SaveDialog.create();
        dialog.setParent(dialogParent);
        RootedFileLocator locator = selectionModel.getContext();
        dialog.setInitial(locator.locate(cursor.getRepositoryRef()));
        // Cancelling the dialog enqueues nothing.
        if (!Dialogs.showDialog(dialog, dialogParent)) return;
        File file = dialog.getSelectedFile();

        taskRunner.enqueue(new SaveRevisionFileTask(cursor, file, locator, pathResolver, saveOptions));
    }
}
