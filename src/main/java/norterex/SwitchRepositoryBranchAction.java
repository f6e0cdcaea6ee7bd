package norterex;

/**
 * Action to switch a repository's current branch.
 */
public final class SwitchRepositoryBranchAction extends RepositoryAction {

    private final FrameState frameState;
    private final RefBrowserContext branchBrowser;

    /**
     * Create a new action.
     *
     * @param selectionSource the selection source, must not be <code>null</code>.
     * @param dateRepr        the date representer, must not be <code>null</code>.
     * @param branchBrowser   the branch browser, must not be <code>null</code>.
     * @param context         the action context, must not be <code>null</code>.
     */
    public SwitchRepositoryBranchAction(RevisionSelection selectionSource, FrameState dateRepr, RefBrowserContext branchBrowser, RepositoryActionContext context) {
        if (selectionSource == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (dateRepr == null)
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        if (branchBrowser == null)
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        if (context == null)
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        super(selectionSource, context);
        this.branchBrowser = branchBrowser;
        frameState = dateRepr;
        // Registers with the selection so the action is notified when the selected repository
        // changes.
        selectionSource.addListener(this);
    }

    /**
     * Returns whether the current branch of the currently selected repository can be switched.
     *
     * @param selectionSource the revision selection object, must not be <code>null</code>.
     * @return <code>true</code> if the current branch of the currently selected repository can be switched,
     *         false otherwise.
     */
    protected boolean canSwitch(RevisionSelection selectionSource) {
        if (selectionSource == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        // Enabled whenever a repository is selected. No branch state is checked here.
        return selectionSource.getSingleNode() != null;
    }

    /**
     * Checks that the repository is not empty, shows the dialog, then runs the switch command. It
     * returns without doing anything if the check fails or the dialog is cancelled.
     */
    protected void switchBranch(RevisionSelection selectionSource) {
        if (selectionSource == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        final RepositoryNode repository = selectionSource.getSingleNode();
        // canSwitch guarantees a repository. The assert only runs with assertions enabled.
        assert repository != null;
        final ParentWindow parentWindow = context.getParentWindow();
        if (!checkNotEmpty(repository, BranchStrings.getSwitchBranchWord(), parentWindow))
            return;

        final CommandAcceptor executor = context.getRepository();
        final SwitchBranchDialog dialog = new SwitchBranchDialog(
                repository,
                branchBrowser,
                parentWindow);
        dialog.setFrameState(frameState);
        if (!Dialogs.showDialog(dialog, parentWindow))
            return;

        // All dialog values are read here, after OK, and passed to the command in one go.
        executor.execute(
                new SwitchBranchCommand(
                        repository.toRef(),
                        dialog.getBranchName(),
                        dialog.getRemoteBranch(),
                        dialog.isMergeTrackedBranch(),
                        dialog.isDiscardLocalChanges(),
                        dialog.isPreserveChanges(),
                        dialog.isForceSwitch()),
                new PrefixLineFilter("Switch Branch"));
    }

    //////////////////////// @implements RepositoryAction ////////////////////////

    @Override
    protected void performWith(ActionCondition condition) {
        // The condition must be a RevisionSelection, otherwise the cast throws ClassCastException.
        switchBranch((RevisionSelection) condition);
    }

    @Override
    protected boolean evaluate(ActionCondition condition) {
        return canSwitch((RevisionSelection) condition);
    }

}
