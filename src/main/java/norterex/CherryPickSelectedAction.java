/*
 * Cherry-picks the selected commits into the working tree. evaluate enables the action for one or
 * more selected entries. performWith first validates them with MergeValidator. It then asks the
 * user to confirm or, for a single commit with two or more entries in getChildren, to choose a
 * parent in CherryPickDialog. It ends by running one CherryPickAction with the revisions, the
 * parent index (null unless a parent was chosen), the ref and the history provider.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class CherryPickSelectedAction extends ConditionalAction<SelectionModel> {

    private final HistoryProvider history;
    private final RepositoryActionContext context;
    private final Labeled ref;

    public CherryPickSelectedAction(SelectionModel selectionModel, Labeled ref, HistoryProvider history, RepositoryActionContext context) {
        super(selectionModel);
        this.history = history;
        this.context = context;
        this.ref = ref;
        selectionModel.addAction(this);
    }

    protected boolean evaluate(@NotNull SelectionModel selectionModel) {
        return selectionModel.getEntries(false).size() > 0;
    }

    protected void performWith(@NotNull SelectionModel selectionModel) {
        List entries = selectionModel.getEntries(false);

        try {
            MergeValidator.validateCherryPick(entries);
        } catch (ValidationException e) {
            Dialogs.showWarning("Cherry-Pick", "Cherry-pick is not possible.", e.getMessage(), context.getParentWindow());
            return;
        }

        RootedFileLocator lock = selectionModel.getContext();

        Integer parentIndex;
        List revisions;
        if (entries.size() > 1) {
            if (!Dialogs.askYesNo("Cherry-Pick", "Do you want to cherry-pick merge?", "This will cherry-pick merge the selected commits into the Working Tree.", "Cherry-Pick", false, context.getParentWindow())) {
                return;
            }
            revisions = new ArrayList();

            RefLabelIcon selection;
            Iterator i = entries.iterator();
            // Each pass casts the next entry and, in the update clause, adds its revision, so
            // revisions keep the selection order.
            for (; i.hasNext(); revisions.add(selection.getRevision())) {
                selection = (RefLabelIcon)i.next();
            }
            parentIndex = null;
        } else {
            ChooserSelection selection = (ChooserSelection)entries.get(0);
            List children = selection.getChildren();
            // Fewer than two entries in getChildren (for example one) leave no parent to pick, so
            // a plain confirmation is enough.
            if (children.size() < 2) {
                if (!Dialogs.askYesNo("Cherry-Pick", "Do you want to cherry-pick merge?", "This will cherry-pick merge the selected commit into the Working Tree.", "Cherry-Pick", false, context.getParentWindow())) {
                    return;
                }
                revisions = Collections.singletonList(selection.getRevision());
                parentIndex = null;
            } else {
                CherryPickDialog dialog = new CherryPickDialog("Cherry-Pick", "Cherry-Pick", "Select the merge commit's parent to determine the branch for which the changes should be cherry-picked to the Working Tree.", null, "Cherry-Pick", children);
                // Cancelling the parent dialog returns without cherry-picking.
                if (!Dialogs.showDialog(dialog, context.getParentWindow())) {
                    return;
                }
                revisions = Collections.singletonList(selection.getRevision());
                parentIndex = dialog.getSelectedParentIndex();
            }
        }
        context.getRepository().execute(new CherryPickAction(lock, revisions, parentIndex, ref, history), new PrefixLineFilter("Cherry-Pick"));
    }
}
