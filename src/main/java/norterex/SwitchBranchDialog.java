package norterex;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog to switch to a different branch.
 */
final class SwitchBranchDialog extends BaseConfirmDialog implements ListSelectionListener {

    private final ParentWindow parentWindow;
    private final RefBrowserModel refBrowser;
    private final CheckBoxField mergeOption;
    private final CheckBoxField discardOption;
    /**
     * These are filled in okPressed. getBranchName needs selectedRef to be non-null, so the
     * getters are meaningful only after OK.
     */
    private AbstractRefPair selectedRef;
    private String localBranchName;  // the user-specified name for the local branch, or <code>null</code>
    private boolean preserveChanges;
    private boolean forceSwitch;

    /**
     * Remembers the selection of the merge option while the option is disabled.
     */
    private transient boolean mergeSelected = true;

    /**
     * Create a new dialog.
     *
     * @param repository    the repository to show the branches from.
     * @param branchBrowser the branch browser, must not be <code>null</code>.
     * @param parentWindow  the parent window.
     */
    public SwitchBranchDialog(RootedFileLocator repository, RefBrowserContext branchBrowser, ParentWindow parentWindow) {
        if (branchBrowser == null)
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        //noinspection ConstantConditions
        super("Switch the working tree to a different branch",
                "Select the branch you want the working tree to be switched to.", AppIcons.getSwitchIcon());

        this.parentWindow = parentWindow;

        mergeOption = new CheckBoxField("Merge changes from tracked branch");
        // Starts disabled. updateMergeOption enables it only for a local branch that has a tracked
        // branch.
        mergeOption.setEnabled(false);

        refBrowser = RefBrowserModel.create(true, false, branchBrowser, RefFilter.ACCEPT_ALL);
        refBrowser.setRepository(repository);
        discardOption = new CheckBoxField("Throw away local changes");
        setTitle(BranchStrings.getSwitchBranchWord());
        getOkButton().setText("Switch");
        // OK starts disabled. The ref browser receives the button bar at 501.
        setOkEnabled(false);

        refBrowser.setDefaultAction(getActionButton());
        refBrowser.addSelectionListener(this);
    }

    public void valueChanged(ListSelectionEvent e) {
        // Shows an error while nothing is selected, and clears it once a ref is selected.
        setWarning((refBrowser.getSelectedRef() == null) ? "Select the branch you want the working tree to be switched to." : null);
        setOkEnabled(refBrowser.getSelectedRef() != null);
        updateMergeOption();
    }

    //////////////////////// @overrides BaseConfirmDialog ////////////////////////

    @Override
    protected JComponent buildPanel() {
        // Mnemonics are assigned across both options before their components are placed.
        final MnemonicAssigner assigner = MnemonicAssigner.create();
        mergeOption.addToPanel(assigner);
        discardOption.addToPanel(assigner);
        assigner.assign();

        // Four columns (0, gap 1, aligned 2, fill 3) and three rows (0, gap 1, 2). The browser
        // spans row 0 across all columns. The options sit in row 2 at columns 0 and 2.
        final FormBuilder b = new FormBuilder();
        b.addRowStretchOnResize();
        b.addRowGap();
        b.addRow();
        b.addLabelColumn();
        b.addGapColumn();
        b.addLabelColumn();
        b.addFillColumn();

        b.add(refBrowser.createComponent(false, 5, 300), 0, 0, 1, 4);
        b.add(mergeOption.getComponent(), 2, 0);
        b.add(discardOption.getComponent(), 2, 2);

        final JComponent component = b.build();
        if (component == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return component;
    }

    @Override
    protected void onOk() {
        // Reset on every OK so values from an earlier cancelled prompt do not persist. forceSwitch
        // is not reset; it is used only on the remote path, where it is reassigned.
        localBranchName = null;
        final RefEntry selection = refBrowser.getSelectedEntry();
        selectedRef = (selection != null) ? (AbstractRefPair) selection.getRef() : null;
        preserveChanges = false;
        // A remote branch needs a local name. Cancelling the prompt returns without calling super,
        // so the dialog stays open.
        if (selectedRef instanceof RemoteBranch) {
            // selection is non-null here because the instanceof test passed. A non-custom entry
            // sets preferTracking.
            final SwitchToRemoteBranchDialog nameDialog = createSwitchPrompt(selectedRef.getIndex().getShortName(), !selection.isCustom(), refBrowser.createRefProvider(), parentWindow);
            if (!Dialogs.showDialog(nameDialog, parentWindow))
                return;
            localBranchName = nameDialog.getLocalBranchName();
            preserveChanges = nameDialog.isConfirmed();
            forceSwitch = nameDialog.isTrackingRequested();
        }
        super.onOk();
    }

    @Override
    protected void onOpen() {
        // The browser is refreshed only after the dialog is visible.
        super.onOpen();
        refBrowser.reload();
    }

    @Override
    protected void onResult(int exitCode) {
        // The browser is disposed before the superclass closes the dialog.
        refBrowser.cancelLoading();
        super.onResult(exitCode);
    }

    public String getBranchName() {
        // The prompted local name if one was given, otherwise the selected ref's own name.
        return (localBranchName != null) ? localBranchName : selectedRef.getIndex().getShortName();
    }

    public boolean isPreserveChanges() {
        return preserveChanges;
    }

    public String getRemoteBranch() {
        // can be null
        return (localBranchName != null) ? selectedRef.getIndex().getShortName() : null;
    }

    public boolean isMergeTrackedBranch() {
        return mergeOption.isSelected();
    }

    public boolean isDiscardLocalChanges() {
        return discardOption.isSelected();
    }

    public boolean isForceSwitch() {
        return forceSwitch;
    }

    /**
     * If the selected ref is a local branch with a tracked branch, then enable the merge option
     * and restore its remembered selection.
     * Otherwise remember the selection, then clear and disable the merge option.
     */
    private void updateMergeOption() {
        final RepoRefs s = refBrowser.getSelectedRef();
        boolean haveLocal = false;
        if (s instanceof LocalBranch) {
            haveLocal = ((LocalBranch) s).getTrackedBranch() != null;
        }

        // leave unchanged
        if (mergeOption.isEnabled() == haveLocal)
            return;

        // Reached only when the enabled state must change. Skipping otherwise keeps mergeSelected
        // from being overwritten by the forced false.
        if (haveLocal) {
            // restore the remembered selection
            mergeOption.setSelected(mergeSelected);
            mergeOption.setEnabled(true);
        } else {
            // remember the selection
            mergeSelected = mergeOption.isSelected();
            mergeOption.setSelected(false);
            mergeOption.setEnabled(false);
        }
    }

    /**
     * Create a dialog to prompt for a local branch name.
     *
     * @param defaultName      the default name to show.
     * @param preferTracking   passed on to the prompt.
     * @param nameChecker      the name checker.
     * @param parentWindow     the parent window.
     * @return a prompt, never <code>null</code>.
     */
    public static SwitchToRemoteBranchDialog createSwitchPrompt(String defaultName, boolean preferTracking, BranchNameChecker nameChecker, ParentWindow parentWindow) {
        return new SwitchToRemoteBranchDialog(defaultName, preferTracking, nameChecker, parentWindow);
    }

}
