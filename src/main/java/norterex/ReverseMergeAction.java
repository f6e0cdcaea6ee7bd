package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Undoes the changes of the selected commit by reverse-merging it into the working tree. For a
 * merge commit the user picks the parent whose branch the changes are taken against.
 */
final class ReverseMergeAction extends ConditionalAction<SelectionModel> {

    private final HistoryProvider history;
    private final RepositoryActionContext context;

    public ReverseMergeAction(SelectionModel selectionModel, HistoryProvider history, RepositoryActionContext context) {
        super(selectionModel);
        this.history = history;
        this.context = context;
        selectionModel.addAction(this);
    }

    protected boolean evaluate(@NotNull SelectionModel selectionModel) {
        return selectionModel.getEntries(false).size() > 0;
    }

    protected void performWith(@NotNull SelectionModel selectionModel) {
        List entries = selectionModel.getEntries(false);

        try {
            // A validation failure is shown as a warning with its message, and nothing is merged.
            MergeValidator.validateReverseMerge(entries);
        } catch (ValidationException e) {
            Dialogs.showWarning("Reverse-Merge", "Reverse-merge is not possible.", e.getMessage(), context.getParentWindow());
            return;
        }

        ChooserSelection selection = (ChooserSelection) entries.get(0);
        List parents = selection.getChildren();
        Integer parentIndex;
        if (parents.size() < 2) {
            if (!Dialogs.askYesNo("Reverse-Merge", "Do you want to reverse-merge?", "This will undo the changes of the selected commit in the Working Tree.", "Reverse-Merge", false, context.getParentWindow())) {
                return;
            }
            parentIndex = null;
        } else {
            CherryPickDialog dialog = new CherryPickDialog("Reverse-Merge", "Reverse-Merge", "Select the merge commit's parent to determine the branch for which the changes should be reverted in the Working Tree.", null, "Reverse-Merge", parents);
            if (!Dialogs.showDialog(dialog, context.getParentWindow())) {
                return;
            }
            parentIndex = dialog.getSelectedParentIndex();
        }
        context.getRepository().execute(new ReverseMergeOperation(selectionModel.getContext(), selection.getRevision(), parentIndex, history), new PrefixLineFilter("Reverse-Merge"));
    }
}
