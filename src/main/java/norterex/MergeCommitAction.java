package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Merges the selected commit into the working tree: its branch when exactly one branch points to
 * it, otherwise the commit itself. The repository's stored merge options decide about
 * fast-forwarding.
 */
final class MergeCommitAction extends ConditionalAction<SelectionModel> {

    private final MergeDialogProvider mergeOptions;
    private final RepositoryActionContext context;

    public MergeCommitAction(SelectionModel selectionModel, MergeDialogProvider mergeOptions, RepositoryActionContext context) {
        super(selectionModel);
        this.mergeOptions = mergeOptions;
        this.context = context;
        selectionModel.addAction(this);
    }

    protected boolean evaluate(@NotNull SelectionModel selectionModel) {
        return selectionModel.getSelectedEntry(false) != null;
    }

    protected void performWith(@NotNull SelectionModel selectionModel) {
        RefLabelIcon entry = (RefLabelIcon) Assert.notNull(selectionModel.getSelectedEntry(false));
        RootedFileLocator location = selectionModel.getContext();

        // Local and remote branches on the commit, the current branch excluded.
        List branches = NodeRef.filter(entry.getItems(), true, false, true, false, false, null);
        Titled target;
        String name;
        if (branches.size() == 1) {
            CommitRef branch = (CommitRef) branches.get(0);
            target = branch;
            name = branch.getShortName();
        } else {
            target = new CommitHandle(entry.getRevision());
            name = entry.getRevision().getName();
        }

        if (!Dialogs.askYesNo(MergeStrings.getDialogTitle(), "Do you want to merge?", "This will merge '" + name + "' into the Working Tree.",
                MergeStrings.getMergeLabel(), false, context.getParentWindow())) {
            return;
        }

        boolean fastForward = mergeOptions.createOptions(location).isFastForward();
        context.getRepository().execute(new FastForwardMergeOperation(location, target, fastForward), new PrefixLineFilter(MergeStrings.getMergeLabel()));
    }
}
