/*
 * Confirmation dialog for pushing one or more repositories, each to its already chosen remote. The
 * user picks either the current branch or all matching branches. A force check, when one is
 * supplied, can turn a current-branch push into a confirmed forced push. onOk builds one
 * PushRequest per repository into a RefTargetMap, and callers read that map through
 * getPushRequests after the dialog is accepted. The remembered toggle decides which mode is
 * preselected, and onResult writes the user's choice back to it.
 */
package norterex;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

final class MultiRepositoryPushPanel extends BaseConfirmDialog {
    private final ForcePushChecker forceChecker;
    private final RadioButtonEditor currentBranchRadio;
    private final RadioButtonEditor allMatchingRadio;
    private final ParentWindow owner;
    private final Toggleable advancedState;
    private final Map branchRemotes;
    private RefTargetMap pushRequests;

    /**
     * Returns true only when the set holds exactly one repository, the git-svn flag is off, and
     * that repository's kind is non-null with a ref equal to remoteRef. Two or more repositories
     * always give false.
     */
    public static boolean matchesSingleBranch(Set nodes, VcsType remoteRef) {
        if (nodes.size() == 1 && !RepositoryServices.gitSvnEnabled) {
            final RepositoryNode node = (RepositoryNode) nodes.iterator().next();
            final ResolvedRef parent = node.getKind();
            return parent != null && Comparisons.equal(parent.getRef(), remoteRef);
        } else {
            return false;
        }
    }

    public MultiRepositoryPushPanel(Map branchRemotes,
                                    RepositoryRef repositoryRef,
                                    Toggleable toggle,
                                    RepositoryActionContext repositoryContext,
                                    ForcePushChecker forceChecker) {
        super(PushStrings.getPushOriginDescription(),
                PushStrings.getSelectLocalBranchesHint(),
                AppIcons.getPushIcon());
        if (branchRemotes == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (toggle == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (repositoryContext == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        // The map must not be empty, and a repository ref is passed exactly when there is a single
        // repository, e.g. one entry with a ref or three entries with null.
        Assert.isTrue(branchRemotes.size() > 0);
        Assert.isTrue((branchRemotes.size() > 1) == (repositoryRef == null));
        this.branchRemotes = branchRemotes;
        this.advancedState = toggle;
        this.owner = repositoryContext.getParentWindow();
        final ButtonGroup group = new ButtonGroup();
        // The radio reads "HEAD" instead of "Current branch" when every target is an SVN remote
        // and no repository has a root path.
        currentBranchRadio = new RadioButtonEditor(allBranchesNew()
                ? PushStrings.getHeadLabel()
                : PushStrings.getCurrentBranchLabel(), group);
        allMatchingRadio = new RadioButtonEditor(PushStrings.getMatchingBranchesLabel(), group);

        this.forceChecker = forceChecker;
        // Enables the current-branch radio from needsForceCheck before the remembered mode is
        // applied.
        currentBranchRadio.setEnabled(needsForceCheck());
        // The current-branch mode is preselected only if the toggle remembers it and the radio was
        // enabled just above; otherwise matching mode is used.
        if (toggle.isEnabled() && currentBranchRadio.isEnabled()) {
            currentBranchRadio.select();
        } else {
            allMatchingRadio.select();
        }
        setTitle(PushStrings.getPushDialogTitle());
        getOkButton().setText(PushStrings.getPushActionName());
        setResizable(false);
    }

// -------------------------- OTHER METHODS --------------------------

    @Override
    protected JComponent buildPanel() {
        // Mnemonics are assigned across both radios together so that they do not clash, before the
        // form lays the radios out.
        final MnemonicAssigner ro1 = MnemonicAssigner.create();
        currentBranchRadio.addToPanel(ro1);
        allMatchingRadio.addToPanel(ro1);
        ro1.assign();
        final FormBuilder y = new FormBuilder();
        {
            y.addFillColumn();
            y.addRow();
            y.addRowGap();
            y.addRow();
            // The radios go into the two content rows declared above, with the gap row between
            // them.
            y.add(currentBranchRadio.getComponent(), 0, 0, 1, 1, true, true, true, false);
            y.add(allMatchingRadio.getComponent(), 2, 0, 1, 1, true, true, true, false);
        }
        final JComponent component = y.build();
        if (component == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return component;
    }

    /**
     * Builds the push requests and closes the dialog only on full success. Declining the force
     * prompt, or cancelling any repository's tracking prompt, returns early without calling
     * super.onOk, so the dialog stays open and pushRequests is not replaced.
     */
    @Override
    protected void onOk() {
        final boolean currentBranch = currentBranchRadio.isSelected();
        final boolean forcePush;
        // The force check is consulted only for a current-branch push; matching-branch pushes are
        // never forced here.
        if (currentBranch
                && forceChecker != null
                && forceChecker.isForceRequired(owner)) {
            if (!Dialogs.askYesNo(PushStrings.getPushDialogTitle(),
                    "Do you want to force the push?",
                    "Pushing to the remote branch is not fast-forward, so the push has to be forced.", "Force", true,
                    owner)
            ) {
                return;
            }
            forcePush = true;
        } else {
            forcePush = false;
        }
        final RefTargetMap requests = new RefTargetMap();
        // One TrackingPrompt per repository. Its answer supplies that repository's tracking and
        // push-as-new flags, and the prompt is told whether the remote is SVN.
        for (final Iterator it = branchRemotes.keySet().iterator(); it.hasNext(); ) {
            final RepositoryNode node = (RepositoryNode) it.next();
            final SvnLocationEntry locationEntry =
                    (SvnLocationEntry) branchRemotes.get(node);
            final TrackingPrompt tracking = new TrackingPrompt();
            final CommitRef branch = node.getRootPath();
            if (currentBranch && branch != null) {
                tracking.addRef(branch, node.getParentPath(), node.getKind());
            }
            if (!tracking.promptUser(((Remote) Assert.notNull(locationEntry.getLocation())).isSvn(), owner)) {
                return;
            }
            final boolean configureTracking = tracking.isConfigureTracking();
            final boolean allowHistoryChanges = tracking.isPushAsNew();
            final Map refs;
            // For the current branch, the target is the branch config's merge ref if one exists,
            // else the branch's own name. A repository without a root path pushes HEAD to HEAD,
            // and matching mode passes a null map.
            if (currentBranch) {
                final GitConfigSnapshot config = node.getDetail();
                final BranchConfig branchConfig = config != null ? config.findBranch(branch) : null;
                if (branch != null) {
                    refs = Collections.singletonMap(branch,
                            branchConfig != null ? branchConfig.getMergeRef() : branch);
                } else {
                    refs = Collections.singletonMap(CommitRef.HEAD, CommitRef.HEAD);
                }
            } else {
                refs = null;
            }
            final BranchRefMapping refMapping = new BranchRefMapping(refs,
                    configureTracking, allowHistoryChanges);
            final PushRequest e =
                    new PushRequest(node, locationEntry, refMapping, forcePush);
            requests.addTarget(e);
        }
        pushRequests = requests;
        super.onOk();
    }

    /**
     * The choice is remembered only while the current-branch radio is enabled, so a disabled radio
     * does not overwrite the stored preference.
     */
    @Override
    protected void onResult(int y) {
        super.onResult(y);
        if (currentBranchRadio.isEnabled()) {
            advancedState.setEnabled(currentBranchRadio.isSelected());
        }
    }

    /**
     * Valid only after onOk has completed successfully. Before that, pushRequests is null and the
     * assertion fails.
     */
    public RefTargetMap getPushRequests() {
        final RefTargetMap requests = (RefTargetMap) Assert.notNull(pushRequests);
        if (requests == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return requests;
    }

    /**
     * True only when every target is an SVN remote and no repository has a root path. The first
     * Git remote, or any root path, returns false.
     */
    private boolean allBranchesNew() {
        for (final Iterator it = branchRemotes.keySet().iterator(); it.hasNext(); ) {
            final RepositoryNode node = (RepositoryNode) it.next();
            final SvnLocationEntry locationEntry =
                    (SvnLocationEntry) branchRemotes.get(node);
            final Remote remote = (Remote) Assert.notNull(locationEntry.getLocation());
            if (remote.isGit()) {
                return false;
            }
            Assert.isTrue(remote.isSvn());
            if (node.getRootPath() != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gives the enabled state of the current-branch radio. A Git target fails when its repository
     * has no root path; an SVN target fails unless matchesSingleBranch holds for the whole key
     * set, so any SVN target among several repositories yields false.
     */
    private boolean needsForceCheck() {
        for (final Iterator it = branchRemotes.keySet().iterator(); it.hasNext(); ) {
            final RepositoryNode node = (RepositoryNode) it.next();
            final SvnLocationEntry locationEntry =
                    (SvnLocationEntry) branchRemotes.get(node);
            final Remote remote = (Remote) Assert.notNull(locationEntry.getLocation());
            if (remote.isGit()) {
                if (node.getRootPath() == null) {
                    return false;
                }
            } else {
                Assert.isTrue(remote.isSvn());
                if (!matchesSingleBranch(branchRemotes.keySet(), locationEntry.getRemoteEntry())) {
                    return false;
                }
            }
        }
        return true;
    }
}
