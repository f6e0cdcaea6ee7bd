/*
 * Dialog for pushing a single repository. When the remotes list is empty, the target is a typed
 * URL; otherwise the user chooses an existing remote from a popup. There are three modes: the
 * current branch (optionally into a non-default remote branch), all matching branches, or branches
 * selected in a list filtered to the chosen remote. onOk collects untracked refs into a
 * TrackingPrompt and, for a typed URL, resolves it through the task runner, with
 * DefaultRemoteSelector filling remotes. createPushRequests then turns the widget state and that
 * prompt's answers into one PushRequest, so it must run after a successful onOk.
 */
package norterex;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PushPanel extends ActionBase
        implements RefFilter, FieldListener, FieldVisitable {
    /**
     * The repository and the remotes list are package-visible because DefaultRemoteSelector reads
     * the first and appends to the second.
     */
    final RepositoryNode repository;
    final List remotes;
    private final PullExecutor taskRunner;
    private final ParentWindow owner;
    private final TaskContext settings;
    /**
     * Exactly one of the URL field and the remote popup is non-null, chosen by whether remotes was
     * empty at construction.
     */
    @Nullable
    private final LabeledTextField remoteUrlField;
    @Nullable
    private final PopupButton remoteCombo;
    private final RadioButtonEditor currentBranchRadio;
    private final RadioButtonEditor allMatchingRadio;
    private final RadioButtonEditor selectedBranchesRadio;
    private final CheckBoxField nonDefaultRemoteCheckbox;
    private final LabeledTextField remoteBranchField;
    private final RefBrowserModel branchList;
    private final CheckBoxField forceCheckbox;
    private final Toggleable advancedState;
    /**
     * Recreated on every onOk and read by createRefSpec, so it is null until onOk has run once.
     */
    private TrackingPrompt forceState;

    public PushPanel(List remotes,
                     RepositoryNode repository,
                     Toggleable advancedToggle,
                     RefBrowserContext browserContext,
                     PullExecutor taskRunner,
                     RepositoryActionContext repositoryContext) {
        super(PushStrings.getPushRemoteDescription(),
                PushStrings.getSelectBranchesDescription(),
                AppIcons.getPushIcon());
        if (remotes == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (repository == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (advancedToggle == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (browserContext == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (taskRunner == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if (repositoryContext == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        this.repository = repository;
        this.remotes = remotes;
        this.advancedState = advancedToggle;
        this.taskRunner = taskRunner;
        this.owner = repositoryContext.getParentWindow();
        this.settings = repositoryContext.getSettings();
        // An empty remotes list means the user must type a URL; otherwise the popup lists the
        // remotes and LocationFinder preselects one for the repository.
        if (remotes.isEmpty()) {
            remoteUrlField = new LabeledTextField(PushStrings.getTargetRepositoryLabel());
            remoteCombo = null;
        } else {
            remoteUrlField = null;
            remoteCombo = new PopupButton(PushStrings.getTargetRepositoryLabel(), new SvnLocationRenderer());
            LocationFinder.selectLocation(remoteCombo, repository, remotes);
        }
        final ButtonGroup group = new ButtonGroup();
        currentBranchRadio = new RadioButtonEditor(PushStrings.getPushCurrentBranchLabel(), group);
        allMatchingRadio = new RadioButtonEditor(PushStrings.getPushMatchingBranchesLabel(), group);
        selectedBranchesRadio = new RadioButtonEditor(PushStrings.getPushSelectedLabel(), group);
        nonDefaultRemoteCheckbox = new CheckBoxField(PushStrings.getNonDefaultRemoteBranchLabel());
        remoteBranchField = new LabeledTextField(null);
        branchList = RefBrowserModel.createSingleSelect(
                false, true, browserContext, this);
        forceCheckbox = new CheckBoxField(PushStrings.getForcePushLabel());
        branchList.setMultipleSelection();
        branchList.setRepository(this.repository);
        if (remoteCombo != null) {
            remoteCombo.addListener(this);
        }
        currentBranchRadio.addListener(this);
        allMatchingRadio.addListener(this);
        selectedBranchesRadio.addListener(this);
        nonDefaultRemoteCheckbox.addListener(this);
        branchList.addSelectionListener(new BranchSelectionListener(this));
        // The initial mode follows the remembered toggle. updateRemoteSelection, called below, may
        // still change the radios for an SVN remote or a repository without a root path.
        if (advancedToggle.isEnabled() && currentBranchRadio.isEnabled()) {
            currentBranchRadio.select();
        } else {
            allMatchingRadio.select();
        }
        setTitle(PushStrings.getPushAdvancedName());
        getOkButton().setText(PushStrings.getPushActionName());
        updateEnabled();
        updateRemoteSelection();
        bindComponents(getBindings());
    }

// -------------------------- INTERFACE METHODS --------------------------

// --------------------- Interface FieldListener ---------------------

    public void onChange(FieldSpec x) {
        if (x == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Changing the remote changes which branches accept lets through, so the list filter is
        // reapplied after the radios are adjusted.
        if (x == remoteCombo) {
            updateRemoteSelection();
            refreshBranches();
        }
        updateEnabled();
        // createRefSpec uses this field's enabled state to decide whether its text is the push
        // target.
        if (x == nonDefaultRemoteCheckbox) {
            // The remote-branch field gets focus only when toggling the checkbox left it enabled
            // and it is actually visible.
            if (remoteBranchField.isEnabled()
                    && UiUtils.isEffectivelyVisible(remoteBranchField.getComponent())) {
                remoteBranchField.focus(false);
            }
        }
        updateWarning();
    }

// --------------------- Interface RefFilter ---------------------

    public boolean accept(RefEntry entry) {
        // Without a popup, or when the selected remote has no remote entry, every branch is shown.
        // Otherwise only entries whose parent ref equals that remote entry pass, and entries with
        // no parent are rejected.
        if (remoteCombo == null) {
            return true;
        }
        final SvnLocationEntry locationEntry = (SvnLocationEntry) remoteCombo.getSelectedItem();
        final VcsType remote = locationEntry.getRemoteEntry();
        if (remote == null) {
            return true;
        }
        final ResolvedRef parent = entry.getParent();
        if (parent == null) {
            return false;
        }
        return Comparisons.equal(remote, parent.getRef());
    }

    /**
     * Validates the URL field and the remote-branch field. Every other bound field, meaning the
     * radios and the non-default checkbox, falls into the last branch, which requires a selection
     * whenever the branch list is enabled.
     */
    public void validate(FormField field) throws ValidationException {
        if (field == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (remoteUrlField != null
                && field == remoteUrlField) {
            if (remoteUrlField.getText() == null) {
                throw new ValidationException("Enter the URL of the remote repository to which you want to push.");
            }
        } else if (field == remoteBranchField) {
            final String name = remoteBranchField.getText();
            if (name == null) {
                throw new ValidationException("Enter the remote location to which the commits of the current branch should be pushed to.");
            }
            // The name is checked as the destination half of a refspec, e.g. "main" is parsed as
            // ":main"; a BaseException from parsing becomes a validation message.
            try {
                RefSpecWrapper.parse(":" + name);
            } catch (BaseException x) {
                throw new ValidationException("Please specify a valid Git ref.");
            }
        } else {
            if (branchList.isEnabled()
                    && branchList.getSelectedItems().isEmpty()) {
                throw new ValidationException("Select the branch or branches to push.");
            }
        }
    }

// -------------------------- OTHER METHODS --------------------------

    @Override
    protected JComponent buildPanel() {
        // Mnemonics are assigned over all labelled widgets in one pass before layout. The nested
        // form for the non-default-remote row is placed in row 4 of the outer form, between the
        // current-branch and matching radios.
        final MnemonicAssigner ro1 = MnemonicAssigner.create();
        if (remoteCombo != null) {
            remoteCombo.addToPanel(ro1);
        }
        if (remoteUrlField != null) {
            remoteUrlField.addToPanel(ro1);
        }
        currentBranchRadio.addToPanel(ro1);
        allMatchingRadio.addToPanel(ro1);
        selectedBranchesRadio.addToPanel(ro1);
        nonDefaultRemoteCheckbox.addToPanel(ro1);
        forceCheckbox.addToPanel(ro1);
        ro1.assign();
        final FormBuilder y = new FormBuilder();
        y.addIndentColumn();
        y.addLabelColumn();
        y.addGapColumn();
        y.addFillColumn();
        y.addRow();
        y.add(nonDefaultRemoteCheckbox.getComponent(), 0, 1);
        y.add(remoteBranchField.getComponent(), 0, 3);
        final FormBuilder y2 = new FormBuilder();
        {
            y2.addLabelColumn();
            y2.addGapColumn();
            y2.addFillColumn();
            y2.addRow();
            y2.addMinButtonWidthRow();
            y2.addRow();
            y2.addRowGap();
            y2.addRow();
            y2.addRowGap();
            y2.addRow();
            y2.addRowGap();
            y2.addRow();
            y2.addRowGap();
            y2.addStretchRow();
            y2.addMinButtonWidthRow();
            y2.addRow();
            // The first row holds whichever target widget exists, the popup or the URL field.
            y2.addField(remoteCombo != null ? remoteCombo : (FormField) Assert.notNull(remoteUrlField), 0, 0);
            y2.add(currentBranchRadio.getComponent(), 2, 0, 1, 3, true, true, true, false);
            y2.add(allMatchingRadio.getComponent(), 6, 0, 1, 3, true, true, true, false);
            y2.add(selectedBranchesRadio.getComponent(), 8, 0, 1, 3, true, true, true, false);
            y2.add(FormBuilder.createLayout(branchList.createComponent(false, 5, 300)), 10, 0, 1, 3);
            y2.add(forceCheckbox.getComponent(), 12, 0, 1, 3, true, true, true, false);
            y2.add(y.build(), 4, 0, 1, 3);
        }
        final JComponent component = y2.build();
        if (component == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return component;
    }

    @Override
    protected void onOk() {
        // The prompt collects refs that would be pushed without tracking information: the current
        // branch in current-branch mode, and, in selected-branches mode, only local branches with
        // no tracked branch.
        forceState = new TrackingPrompt();
        if (currentBranchRadio.isSelected()) {
            forceState.addRef(repository.getRootPath(), repository.getParentPath(),
                    repository.getKind());
        }
        if (branchList.isEnabled()) {
            final List list = branchList.getSelectedItems();
            Assert.isTrue(list.size() > 0);
            for (Iterator it = list.iterator(); it.hasNext(); ) {
                final RefEntry entry = (RefEntry) it.next();
                final RepoRefs ref = entry.getRef();
                if (ref instanceof LocalBranch) {
                    if (((LocalBranch) ref).getTrackedBranch() == null) {
                        forceState.addRef(ref.getIndex(), null, entry.getParent());
                    }
                }
            }
        }
        if (remoteCombo != null) {
            final SvnLocationEntry locationEntry = (SvnLocationEntry) remoteCombo.getSelectedItem();

            // Only the popup case prompts. The prompt is told whether the selected remote has a
            // remote entry, and cancelling leaves the dialog open.
            if (!forceState.promptUser(
                    locationEntry.getRemoteEntry() != null, owner)) {
                return;
            }
        }
        // A typed URL is resolved through the task runner, and remotes is checked right after
        // execute returns. With exactly one location found, the dialog is accepted; otherwise it
        // closes with result 0.
        if (remoteUrlField != null) {
            Assert.isTrue(remotes.isEmpty());
            taskRunner.execute(ParsedUrl.parse(remoteUrlField.getText()),
                    repository, new DefaultRemoteSelector(this), settings);
            if (remotes.size() == 1) {
                super.onOk();
            } else {
                close(0);
            }
        } else {
            super.onOk();
        }
    }

    /**
     * The base class binds first; the force checkbox is then cleared, so forcing has to be ticked
     * again each time this runs.
     */
    @Override
    protected void bindListeners() {
        super.bindListeners();
        forceCheckbox.setSelected(false);
    }

    /**
     * Focus goes to the URL field when there is one, otherwise to whichever mode radio is
     * selected. Then the branch list is reloaded.
     */
    @Override
    protected void onOpen() {
        super.onOpen();
        if (remoteUrlField != null) {
            remoteUrlField.focus(false);
        } else {
            final RadioButtonEditor selected = RadioButtonEditor.findSelected(
                    new RadioButtonEditor[] {currentBranchRadio, allMatchingRadio,
                            selectedBranchesRadio});
            selected.focus(false);
        }
        branchList.reload();
    }

    /**
     * Branch loading is cancelled before the base result handling. The current-branch choice is
     * remembered only while that radio is enabled.
     */
    @Override
    protected void onResult(int i) {
        branchList.cancelLoading();
        super.onResult(i);
        if (currentBranchRadio.isEnabled()) {
            advancedState.setEnabled(currentBranchRadio.isSelected());
        }
    }

    /**
     * Produces a single request for this repository. It depends on forceState from onOk, and in
     * the URL case on remotes holding exactly one resolved entry.
     */
    public RefTargetMap createPushRequests() {
        final RefTargetMap requests = new RefTargetMap();
        final SvnLocationEntry remote = getRemote();
        final RefMapping refSpec = createRefSpec();
        final boolean force = isForce();
        requests.addTarget(new PushRequest(repository, remote, refSpec, force));
        return requests;
    }

    /**
     * Takes the popup's selected entry, or after URL resolution the single entry
     * DefaultRemoteSelector added to remotes.
     */
    @NotNull
    private SvnLocationEntry getRemote() {
        final SvnLocationEntry remote;
        if (remoteCombo != null) {
            remote = (SvnLocationEntry) remoteCombo.getSelectedItem();
        } else {
            Assert.notNull(remoteUrlField);
            Assert.isTrue(remotes.size() == 1);
            remote = (SvnLocationEntry) remotes.get(0);
        }
        if (remote == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return remote;
    }

    private boolean isForce() {
        return forceCheckbox.isSelected();
    }

    /**
     * Maps local refs to remote targets according to the selected mode. A null map is used for
     * matching mode and for an empty selection.
     */
    @NotNull
    private RefMapping createRefSpec() {
        final GitConfigSnapshot config = repository.getDetail();
        final boolean configureTracking = forceState.isConfigureTracking();
        final boolean pushAsNew = forceState.isPushAsNew();
        if (currentBranchRadio.isSelected()) {
            final CommitRef branch = repository.getRootPath();
            final CommitRef target;
            // The remote-branch field is enabled only when the non-default checkbox is ticked in
            // current-branch mode. Otherwise the target is the branch config's merge ref, or the
            // branch's own name when there is no config.
            if (remoteBranchField.isEnabled()) {
                target = CommitRef.fromName(remoteBranchField.getText());
            } else {
                final BranchConfig branchConfig = config != null ? config.findBranch(branch) : null;
                if (branchConfig != null) {
                    target = branchConfig.getMergeRef();
                } else {
                    target = branch;
                }
            }
            final BranchRefMapping refMapping = new BranchRefMapping(
                    Collections.singletonMap(branch, target), configureTracking, pushAsNew);
            return refMapping;
        }
        // Reached when neither current-branch nor selected-branches mode is active, i.e. matching
        // mode.
        if (!branchList.isEnabled()) {
            final BranchRefMapping refMapping = new BranchRefMapping(null,
                    configureTracking, pushAsNew);
            return refMapping;
        }
        final List names = branchList.getSelectedNames();
        if (names.isEmpty()) {
            final BranchRefMapping refMapping = new BranchRefMapping(null,
                    configureTracking, pushAsNew);
            return refMapping;
        }
        // Each selected name maps to its config's merge ref, or to null when it has no branch
        // config; e.g. two names, one configured, give one real target and one null.
        final Map branchMap = new HashMap();
        for (Iterator it = names.iterator(); it.hasNext(); ) {
            final CommitRef refName = (CommitRef) it.next();
            final BranchConfig branchConfig = config != null ? config.findBranch(refName) : null;
            final CommitRef targetRef;
            if (branchConfig != null) {
                targetRef = branchConfig.getMergeRef();
            } else {
                targetRef = null;
            }
            branchMap.put(refName, targetRef);
        }
        final BranchRefMapping refMapping = new BranchRefMapping(branchMap, configureTracking, pushAsNew);
        return refMapping;
    }

    /**
     * The non-default checkbox is usable only in current-branch mode, and the remote-branch field
     * only when that checkbox is also ticked. The branch list is usable only in selected-branches
     * mode.
     */
    private void updateEnabled() {
        final boolean enabled = currentBranchRadio.isSelected();
        nonDefaultRemoteCheckbox.setEnabled(enabled);
        final boolean forceEnabled = enabled && nonDefaultRemoteCheckbox.isSelected();
        remoteBranchField.setEnabled(forceEnabled);

        final boolean selectedBranches = selectedBranchesRadio.isSelected();
        branchList.setEnabled2(selectedBranches);
    }

    /**
     * Registers this panel as the validator for each bound field. The URL field is bound only when
     * it exists.
     */
    private void bindComponents(BindingRegistry registry) {
        if (remoteUrlField != null) {
            registry.bind(remoteUrlField, this);
        }
        registry.bind(currentBranchRadio, this);
        registry.bind(nonDefaultRemoteCheckbox, this);
        registry.bind(remoteBranchField, this);
        registry.bind(allMatchingRadio, this);
        registry.bind(selectedBranchesRadio, this);
    }

    /**
     * For an SVN remote, current-branch is selected only when matchesSingleBranch holds, which is
     * never the case while git-svn is enabled. Matching mode is then forced with git-svn, and
     * selected-branches mode without it. The early return skips the root-path enabling below.
     */
    private void updateRemoteSelection() {
        if (remoteCombo != null) {
            final SvnLocationEntry locationEntry = (SvnLocationEntry) remoteCombo.getSelectedItem();
            final Remote remote = locationEntry.getLocation();
            if (remote != null && remote.isSvn()) {
                currentBranchRadio.setSelected(
                        MultiRepositoryPushPanel.matchesSingleBranch(Collections.singleton(repository),
                                locationEntry.getRemoteEntry()));
                if (RepositoryServices.gitSvnEnabled) {
                    selectedBranchesRadio.setSelected(false);
                    allMatchingRadio.select();
                } else {
                    selectedBranchesRadio.setSelected(true);
                }
                return;
            }
        }
        // A null root path disables the current-branch radio. If that leaves it disabled,
        // matching mode is selected instead.
        currentBranchRadio.setEnabled(repository.getRootPath() != null);
        if (!currentBranchRadio.isEnabled()) {
            allMatchingRadio.select();
        }
        // The list's enabled state is recomputed because the radios may have just changed.
        branchList.setEnabled2(selectedBranchesRadio.isSelected());
    }

    /**
     * Re-runs accept over the loaded branches, e.g. after the selected remote changes.
     */
    private void refreshBranches() {
        branchList.reapplyFilter();
    }

    /**
     * No warning is shown when the list is disabled or empty. Otherwise countWardSet counts
     * selected local branches that track a branch but are not ahead of it; untracked branches and
     * other ref kinds are skipped.
     */
    void updateWarning() {
        if (!branchList.isEnabled()) {
            setWarning(null);
            return;
        }
        final List list = branchList.getSelectedItems();
        if (list.size() <= 0) {
            setWarning(null);
            return;
        }
        int countWardSet = 0;
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            final RefEntry entry = (RefEntry) it.next();
            if (!(entry.getRef() instanceof LocalBranch)) {
                continue;
            }
            final LocalBranch branch = (LocalBranch) entry.getRef();
            if (branch.getTrackedBranch() == null) {
                continue;
            }
            final Integer ahead = entry.getAhead();
            // A missing ahead count is treated like zero, e.g. tracked branches with ahead null
            // and 3 give a count of 1.
            if (ahead == null || ahead.intValue() <= 0) {
                countWardSet++;
            }
        }
        // A count of 1 gets the singular message, and any higher count gets the plural one.
        if (countWardSet == 0) {
            setWarning(null);
        } else {
            setWarning(countWardSet == 1
                    ? "The selected branch is not ahead of the tracked branch. There are no local commits to push."
                    : "At least one of the selected branches are not ahead of their tracked branches. " +
                            "There are no local commits to push.");
        }
    }
}
