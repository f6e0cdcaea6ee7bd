package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * "Rebase to HEAD": applies the selected commit, or the range between two selected commits, onto
 * HEAD.
 */
final class RebaseToHeadAction extends ConditionalAction<SelectionModel> {

    private final RebaseConfigurationSource configurations;
    private final RepositoryActionContext context;

    public RebaseToHeadAction(SelectionModel selectionModel, RebaseConfigurationSource configurations, RepositoryActionContext context) {
        super(selectionModel);
        this.configurations = configurations;
        this.context = context;
        selectionModel.addAction(this);
    }

    /**
     * One commit, or two commits for a range.
     */
    protected boolean evaluate(@NotNull SelectionModel selectionModel) {
        int size = selectionModel.getEntries(false).size();
        return size == 1 || size == 2;
    }

    protected void performWith(@NotNull SelectionModel selectionModel) {
        List entries = selectionModel.getEntries(false);
        RefLabelIcon start = (RefLabelIcon) entries.get(0);
        RefLabelIcon end = start;
        if (entries.size() == 2) {
            // The newer commit, on the smaller lane, is the range start; the older one its end.
            RefLabelIcon other = (RefLabelIcon) entries.get(1);
            if (other.getNode().getLane() < start.getNode().getLane()) {
                end = start;
                start = other;
            } else {
                end = other;
            }
        }

        CommitInfo endCommit = end.getRef();
        CommitId upstream = endCommit != null ? endCommit.getFirstParent() : null;
        if (upstream == null) {
            Dialogs.showWarning(RebaseInfo.getKey(), "Rebase is not possible.", "The selected range starts at a root commit.", context.getParentWindow());
            return;
        }
        if (!Dialogs.askYesNo(RebaseInfo.getKey(), "Do you want to rebase?", "This will apply the selected commits to the HEAD commit.",
                RebaseInfo.getKey(), false, context.getParentWindow())) {
            return;
        }

        RootedFileLocator location = selectionModel.getContext();
        // The range from the parent of its end up to its start goes onto HEAD, as in the rebase
        // dialog.
        RebaseCommitStep step = new RebaseCommitStep(location, CommitRef.HEAD, true, new CommitHandle(start.getRevision()), upstream,
                configurations.getConfiguration(location), null);
        context.getRepository().execute(step, new PrefixLineFilter(RebaseInfo.getKey()));
    }
}
