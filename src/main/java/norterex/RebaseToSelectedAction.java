/*
 * Rebases HEAD onto the single commit selected in the history view. The constructor registers the
 * action with the selection model. evaluate enables it only while an entry is selected.
 * performWith asks for confirmation and then runs one rebase step on the repository.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * "Rebase HEAD To": applies the commits of HEAD onto the selected commit.
 */
final class RebaseToSelectedAction extends ConditionalAction<SelectionModel> {

    private final RebaseConfigurationSource configurations;
    private final RepositoryActionContext context;

    public RebaseToSelectedAction(SelectionModel selectionModel, RebaseConfigurationSource configurations, RepositoryActionContext context) {
        super(selectionModel);
        this.configurations = configurations;
        this.context = context;
        selectionModel.addAction(this);
    }

    protected boolean evaluate(@NotNull SelectionModel selectionModel) {
        return selectionModel.getSelectedEntry(false) != null;
    }

    protected void performWith(@NotNull SelectionModel selectionModel) {
        // The entry is cast to RefLabelIcon; its revision becomes the new base of the rebase.
        RefLabelIcon entry = (RefLabelIcon) Assert.notNull(selectionModel.getSelectedEntry(false));
        if (!Dialogs.askYesNo(RebaseInfo.getKey(), "Do you want to rebase HEAD?", "This will apply the HEAD commits to the selected commit.",
                RebaseInfo.getKey(), false, context.getParentWindow())) {
            return;
        }

        RootedFileLocator location = selectionModel.getContext();
        // HEAD goes onto the selected commit, as in the head mode of the rebase dialog.
        RebaseCommitStep step = new RebaseCommitStep(location, new CommitHandle(entry.getRevision()), false, CommitRef.HEAD, null,
                configurations.getConfiguration(location), null);
        // Lines printed by the step go through a PrefixLineFilter built from the rebase key.
        context.getRepository().execute(step, new PrefixLineFilter(RebaseInfo.getKey()));
    }
}
