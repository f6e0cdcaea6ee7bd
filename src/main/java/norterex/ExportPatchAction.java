/*
 * Action enabled for one selected row that is not a directory and has at least one parent. When
 * run, it enqueues a CommitFileCompareTask for that row with the patch source, repository context,
 * session factory and task context.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class ExportPatchAction extends ConditionalAction<SelectionModel> {

    private final WindowTaskQueue taskRunner;
    private final RepositorySessionFactory pathResolver;
    private final CompareFactory patchSource;
    private final TaskContext exportOptions;

    public ExportPatchAction(SelectionModel selectionModel, WindowTaskQueue taskRunner, RepositorySessionFactory pathResolver, CompareFactory patchSource, @NotNull TaskContext exportOptions) {
        super(selectionModel);
        this.taskRunner = taskRunner;
        this.pathResolver = pathResolver;
        this.patchSource = patchSource;
        this.exportOptions = exportOptions;
        selectionModel.addAction(this);
    }

    protected boolean evaluate(@NotNull SelectionModel selectionModel) {
        FileEntry cursor = selectionModel.getSingleRow();
        // No single row, a directory row, or a row whose getParents list has size 0 keeps the
        // action disabled.
        return cursor != null && cursor.getTree() != EntryKind.DIRECTORY && cursor.getParents().size() > 0;
    }

    protected void performWith(@NotNull SelectionModel selectionModel) {
        FileEntry cursor = selectionModel.getSingleRow();

        // Export runs through taskRunner. The row is read again here rather than carried over from
        // evaluate.
        taskRunner.enqueue(new CommitFileCompareTask(cursor, patchSource, selectionModel.getContext(), pathResolver, exportOptions));
    }
}
