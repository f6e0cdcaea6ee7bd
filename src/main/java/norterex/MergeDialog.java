/*
 * Builds the merge dialog around a commit chooser. It offers two radio options, one to merge the
 * branch that starts at the selected commit and one to cherry-pick the selected commits, each with
 * a dependent checkbox (fast-forward or revert), plus a parent popup for merge commits. The
 * initial state comes from MergeOptions, and onTabChanged writes the mode, fast-forward flag and
 * current ref back into it. Every option change runs onChange, which updates the checkbox
 * enablement, the fading mode, the parent list and the highlighted range in that order. configure
 * validates the chooser contents for the chosen mode, and MergeAction reads the outcome through
 * the public getters.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class MergeDialog extends ChooserAction implements FieldListener {

    private final MergeOptions options;
    private final CommitHighlighter commitHighlighter;
    private final RadioButtonEditor startCommitOption;
    private final RadioButtonEditor cherryPickOption;
    private final CheckBoxField fastForwardCheckBox;
    private final CheckBoxField revertCheckBox;
    private final PopupButton parentChooser;

    public MergeDialog(@NotNull RepositoryRef repoRef, ChooserContext context, MergeOptions options,
            ParentWindow parent) {
        super(GraphRequest.fromRepository(repoRef), "Merge",
                "Select the branch or commit to merge and how they should be merged into the Working Tree.",
                AppIcons.getMergeIcon(), context, parent);
        this.options = options;
        setTitle(MergeStrings.getMergeLabel());
        setTitle(MergeStrings.getDialogTitle());

        // Both radio options receive this one ButtonGroup, so selecting one deselects the other.
        ButtonGroup group = new ButtonGroup();
        startCommitOption = new RadioButtonEditor("Branch starting with the selected commit"
                + " (prepares a merge-commit; may be 'squashed' when committing)", group);
        fastForwardCheckBox = new CheckBoxField("If possible, move just the branch pointer"
                + " forward (fast-forward)");
        cherryPickOption = new RadioButtonEditor(MergeStrings.getCherryPickLabel(), group);
        revertCheckBox = new CheckBoxField("Undo the selected commit (revert)");

        // The stored mode is mapped as follows: cherryPick selects cherry-pick with revert off,
        // reverseMerge selects cherry-pick with revert on, and any other mode selects the
        // start-commit option.
        MergeMode mode = options.getMode();
        if (mode == MergeMode.cherryPick) {
            cherryPickOption.select();
            revertCheckBox.setSelected(false);
        } else if (mode == MergeMode.reverseMerge) {
            cherryPickOption.select();
            revertCheckBox.setSelected(true);
        } else {
            startCommitOption.select();
        }
        // The stored fast-forward value is applied even if the box ends up disabled; isFastForward
        // ignores a disabled box.
        fastForwardCheckBox.setSelected(options.isFastForward());

        parentChooser = new PopupButton("Use changes from parent", new ParentLabelProvider(this));
        parentChooser.setMaxVisibleRows(30);
        // The popup starts disabled; updateParents enables it only once a selection has more than
        // one parent entry.
        parentChooser.setEnabled(false);
        parentChooser.addListener(new MergeDialogChangeListener(this));

        startCommitOption.addListener(this);
        fastForwardCheckBox.addListener(this);
        cherryPickOption.addListener(this);
        revertCheckBox.addListener(this);

        RepositoryNode node = repoRef.getNode();
        // The highlighter's branch is the node's status commit, and attach also makes it the
        // chooser's initial item.
        commitHighlighter = CommitHighlighter.attach(getChooser(), node.getStatus());
        getChooser().setAutoSelect(false);
        getChooser().getTable().addListSelectionListener2(new MergeSelectionListener(this));
        // Autoselect is turned off before the ref name saved in options.getMessage() by an earlier
        // onTabChanged is restored.
        getChooser().setSelectedRef(options.getMessage());

        // These set the initial enablement and fading mode. The parent list and highlight range
        // are filled later, on option or selection changes.
        updateCheckBoxes();
        updateHighlightMode();
    }

    @Override
    protected void configure(ChooserPresenter chooser)
            throws ValidationException {
        // In start-commit mode, loadItemsOrThrow raises the given message when it cannot load
        // items. Revert mode requires exactly one filtered item, and cherry-pick requires at least
        // one with no merge commit among several.
        if (startCommitOption.isSelected()) {
            chooser.loadItemsOrThrow("Select the start commit of the branch from where the commits should be "
                    + "merged. To merge multiple single commits, select the option '"
                    + MergeStrings.getCherryPickLabel() + "'.");
        } else if (revertCheckBox.isSelected()) {
            MergeValidator.validateReverseMerge(chooser.getFilteredItems());
        } else {
            MergeValidator.validateCherryPick(chooser.getFilteredItems());
        }
    }

    /**
     * Enablement is updated first, and updateParents runs before updateHighlight because the range
     * depends on the popup's item count.
     */
    public void onChange(@NotNull FieldSpec field) {
        updateCheckBoxes();
        updateHighlightMode();
        updateParents();
        updateHighlight();
        updateInputState();
    }

    @NotNull
    @Override
    protected JComponent createContent() {
        MnemonicAssigner mnemonics = MnemonicAssigner.create();
        startCommitOption.addToPanel(mnemonics);
        fastForwardCheckBox.addToPanel(mnemonics);
        revertCheckBox.addToPanel(mnemonics);
        cherryPickOption.addToPanel(mnemonics);
        parentChooser.addToPanel(mnemonics);
        // Assignment happens after all five components are registered, so it covers every one of
        // them.
        mnemonics.assign();

        FormBuilder form = new FormBuilder();
        form.addColumnNoStretch();
        form.addColumnAlt();
        form.addIndentColumn();
        form.addColumnNoStretch();
        form.addColumnAlt();
        form.addColumnStretchOnResize();
        // Eleven rows and six columns are declared here; the add calls below place components by
        // index into this grid.
        form.addRowStretchOnResize();
        form.addRowIfRequired();
        form.addRow();
        form.addRowIfRequired();
        form.addRow();
        form.addRowIfRequired();
        form.addRow();
        form.addRowIfRequired();
        form.addRow();
        form.addRowIfRequired();
        form.addRow();
        form.add(getChooser().createComponent(), 0, 0, 1, 6);
        form.add(LabelFactory.create("Merge"), 2, 0);
        form.add(startCommitOption.getComponent(), 2, 2, 1, 4,
                true, true, true, false);
        form.add(fastForwardCheckBox.getComponent(), 4, 3, 1, 3,
                true, true, true, false);
        form.add(cherryPickOption.getComponent(), 6, 2, 1, 4,
                true, true, true, false);
        form.add(revertCheckBox.getComponent(), 8, 3, 1, 3,
                true, true, true, false);
        form.addField(parentChooser, 10, 3);
        return form.build();
    }

    @Override
    protected void onSelectionChanged() {
        super.onSelectionChanged();
        // Runs after the superclass has handled the new selection, so the parent list follows the
        // new single selection.
        updateParents();
    }

    @Override
    protected void onTabChanged(int i) {
        super.onTabChanged(i);
        // The ref is saved only for a single selection; with no current ref the message becomes
        // null.
        if (getChooser().getSingleSelection() != null) {
            CommitRef ref = getChooser().getCurrentRef();
            options.setMessage(ref != null ? ref.getFullName() : null);
        }
        options.setMode(getMergeMode());
        // The preference is stored only while the box is enabled (start-commit mode), so switching
        // to cherry-pick keeps the earlier value.
        if (fastForwardCheckBox.isEnabled()) {
            options.setFastForward(fastForwardCheckBox.isSelected());
        }
    }

    /**
     * @return true if the branch starting with the selected commit should be merged
     */
    public boolean isStartCommitSelected() {
        return startCommitOption.isSelected();
    }

    /**
     * @return true if the branch pointer should just be moved forward where possible
     */
    public boolean isFastForward() {
        // Checking isEnabled means a tick left over from start-commit mode counts as false once
        // cherry-pick is chosen.
        return fastForwardCheckBox.isEnabled() && fastForwardCheckBox.isSelected();
    }

    /**
     * @return true if the selected commit should be reverted
     */
    public boolean isReverseMerge() {
        // The revert box can stay ticked while start-commit is chosen; requiring cherry-pick keeps
        // that from reporting a reverse merge.
        return cherryPickOption.isSelected() && revertCheckBox.isSelected();
    }

    @NotNull
    public Titled getSelectedCommit() {
        ChooserSelection selection = getChooser().getSingleSelection();
        // A single chooser selection is a precondition here; MergeAction calls this only in
        // start-commit mode.
        Assert.check(selection);
        assert selection != null;
        CommitHandle commit = new CommitHandle(selection.getRevision());
        return commit;
    }

    @NotNull
    public CommitId getSelectedBranch() {
        ChooserSelection selection = getChooser().getSingleSelection();
        Assert.check(selection);
        assert selection != null;
        // Returns the bare revision, unlike getSelectedCommit, which wraps it in a CommitHandle.
        CommitId commit = selection.getRevision();
        return commit;
    }

    public List getSelectedCommits() {
        // Collects the revision of every filtered chooser item, in the chooser's order.
        List list = new ArrayList();
        Iterator i = getChooser().getFilteredItems().iterator();
        while (i.hasNext()) {
            ChooserSelection item = (ChooserSelection) i.next();
            list.add(item.getRevision());
        }
        return list;
    }

    /**
     * @return the selected parent index (for reverse- or cherry-pick-merge) or
     *         <code>null</code>
     */
    public Integer getParentIndex() {
        // Returns a 1-based index, so the second of three parents in the popup yields 2. With zero
        // or one item the result is null, and updateParents leaves the popup empty unless there
        // are several parents.
        return parentChooser.getItemCount() > 1 ? new Integer(parentChooser.getSelectedIndex() + 1)
                : null;
    }

    final void updateHighlight() {
        // A range is shown only in cherry-pick mode with at least two parents, and it runs from
        // the selected commit to the chosen parent.
        if (!startCommitOption.isSelected() && parentChooser.getItemCount() >= 2) {
            commitHighlighter.setRange(getChooser().getSingleSelection(),
                    (ChooserSelection) parentChooser.getSelectedItem());
        } else {
            // Nulls clear the range, after which isHighlighted returns false for every pair.
            commitHighlighter.setRange((ChooserSelection) null, (ChooserSelection) null);
        }
    }

    private MergeMode getMergeMode() {
        if (startCommitOption.isSelected()) {
            return MergeMode.merge;
        }
        // This is the inverse of the mapping the constructor applies to the stored mode.
        return revertCheckBox.isSelected() ? MergeMode.reverseMerge : MergeMode.cherryPick;
    }

    private void updateCheckBoxes() {
        // Each checkbox is enabled only while its own radio option is selected.
        fastForwardCheckBox.setEnabled(startCommitOption.isSelected());
        revertCheckBox.setEnabled(cherryPickOption.isSelected());
    }

    private void updateHighlightMode() {
        // A reverse merge fades commits reachable from the branch; every other mode fades the
        // unreachable ones.
        commitHighlighter.setSameBranchOnly(cherryPickOption.isSelected()
                && revertCheckBox.isSelected());
    }

    private void updateParents() {
        // Parents are considered only in cherry-pick mode with a single selection, and they are
        // that selection's children.
        ChooserSelection selection = cherryPickOption.isSelected() ? getChooser().getSingleSelection()
                : null;
        List list = selection != null ? selection.getChildren() : Collections.emptyList();
        // Example: a merge commit with two parent entries fills and enables the popup, while an
        // ordinary commit (one entry) empties and disables it, so getParentIndex returns null.
        if (list.size() > 1) {
            parentChooser.setItems(list);
            parentChooser.setEnabled(true);
        } else {
            parentChooser.setEnabled(false);
            parentChooser.setItems(Collections.emptyList());
        }
    }
}
