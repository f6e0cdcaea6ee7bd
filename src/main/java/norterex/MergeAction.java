/*
 * Enabled while the selection yields a single repository node. When performed, it checks that the
 * node is not empty, shows a MergeDialog and, on confirmation, turns the dialog's choices into one
 * operation: a branch merge, a reverse merge of one commit, or a cherry-pick of the chooser's
 * filtered commits. The chosen operation runs on the context's repository with a "Merge" prefix
 * line filter.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MergeAction extends RepositoryAction {

    private final MergeDialogProvider dialogFactory;
    private final HistoryProvider reverseMergeSupport;
    private final ChooserContext dialogHost;
    private final Labeled mergeSupport;

    public MergeAction(RevisionSelection selection,
            MergeDialogProvider dialogFactory, HistoryProvider reverseMergeSupport,
            Labeled mergeSupport, ChooserContext dialogHost, RepositoryActionContext context) {
        super(selection, context);
        this.dialogFactory = dialogFactory;
        this.reverseMergeSupport = reverseMergeSupport;
        this.mergeSupport = mergeSupport;
        this.dialogHost = dialogHost;

        selection.addListener(this);
    }

    @Override
    protected boolean evaluate(@NotNull ActionCondition selection) {
        return ((RevisionSelection) selection).getSingleNode() != null;
    }

    @Override
    protected void performWith(@NotNull ActionCondition selection) {
        RepositoryNode node = ((RevisionSelection) selection).getSingleNode();
        assert node != null;
        ParentWindow parent = context.getParentWindow();

        // When checkNotEmpty returns false, the action ends before any dialog is built.
        if (!checkNotEmpty(node, MergeStrings.getMergeLabel(),
                context.getParentWindow())) {
            return;
        }

        MergeDialog dialog = new MergeDialog(node.toRef(), dialogHost,
                dialogFactory.createOptions(node), parent);
        dialog.setFrameState(dialogFactory.getCommitLoader());
        // A dismissed dialog returns false, and nothing is executed.
        if (!Dialogs.showDialog(dialog, parent)) {
            return;
        }

        SingleKeyExecutor operation;
        // isReverseMerge already requires the cherry-pick option, so the final else covers a plain
        // cherry-pick only.
        if (dialog.isStartCommitSelected()) {
            operation = new FastForwardMergeOperation(node, dialog.getSelectedCommit(),
                    dialog.isFastForward());
        } else if (dialog.isReverseMerge()) {
            CommitId commit = dialog.getSelectedBranch();
            // Null unless the selected commit has more than one parent entry, as decided by the
            // dialog's getParentIndex.
            Integer parentIndex = dialog.getParentIndex();
            operation = new ReverseMergeOperation(node, commit, parentIndex, reverseMergeSupport);
        } else {
            List commits = dialog.getSelectedCommits();
            Integer parentIndex = dialog.getParentIndex();
            operation = new CherryPickAction(node, commits, parentIndex, mergeSupport,
                    reverseMergeSupport);
        }
        context.getRepository().execute(operation, new PrefixLineFilter("Merge"));
    }
}
