/*
 * Settings page shown under the pull caption that edits a repository's MergeType together with two
 * fetch flags. Two radio buttons in one ButtonGroup choose between the merge types and REBASE; a
 * checkbox linked to the first button decides between MERGE_AND_COMMIT and MERGE_ONLY. Two more
 * checkboxes map to prune during fetch and always fetch submodules. loadState copies RepoConfig
 * values into the controls, and saveState copies them back.
 */
package norterex;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

final class ViewOptionsPanel {
    private final RadioButtonEditor recursiveRadio;
    private final CheckBoxField ignoredCheckbox;
    private final RadioButtonEditor flatRadio;
    private final CheckBoxField unversionedCheckbox;
    private final CheckBoxField unchangedCheckbox;

    public ViewOptionsPanel() {
        ButtonGroup group = new ButtonGroup();
        this.recursiveRadio = new RadioButtonEditor(PullStrings.getMergeFetchedText(), group);
        this.flatRadio = new RadioButtonEditor(PullStrings.getRebaseOntoFetchedText(), group);
        this.ignoredCheckbox = new CheckBoxField(PullStrings.getCommitMergedText());
        this.unversionedCheckbox = new CheckBoxField(PullStrings.getPruneObsoleteText());
        this.unchangedCheckbox = new CheckBoxField(PullStrings.getAlwaysFetchSubmoduleText());
        // Links the first radio button with the commit checkbox; saveState uses the checkbox only
        // while it is enabled.
        Dependencies.link(this.recursiveRadio, new Dependency[]{Dependencies.checked(this.ignoredCheckbox)});
    }

    public String getTitle() {
        return PullStrings.getPullCaption();
    }

    public JComponent getComponent() {
        FormBuilder builder = new FormBuilder();
        builder.addIndentColumn();
        builder.addFillColumn();
        builder.addRow();
        builder.addGap();
        builder.addRow();
        builder.addGap();
        builder.addRow();
        builder.addRowGap();
        builder.addRow();
        builder.addRowGap();
        builder.addRow();
        // Controls sit on the even rows 0 to 8 with gaps on the odd rows, and the commit checkbox
        // is in the second column, which indents it under the first radio button.
        builder.add(this.recursiveRadio.getComponent(), 0, 0, 1, 2, true, true, true, false);
        builder.add(this.ignoredCheckbox.getComponent(), 2, 1, 1, 1, true, true, true, false);
        builder.add(this.flatRadio.getComponent(), 4, 0, 1, 2, true, true, true, false);
        builder.add(this.unversionedCheckbox.getComponent(), 6, 0, 1, 2, true, true, true, false);
        builder.add(this.unchangedCheckbox.getComponent(), 8, 0, 1, 2, true, true, true, false);
        return builder.build();
    }

    public void bindSettings(MnemonicAssigner assigner) {
        this.recursiveRadio.addToPanel(assigner);
        this.flatRadio.addToPanel(assigner);
        this.ignoredCheckbox.addToPanel(assigner);
        this.unversionedCheckbox.addToPanel(assigner);
        this.unchangedCheckbox.addToPanel(assigner);
    }

    public void loadState(RepoConfig repository) {
        MergeType mergeType = repository.getMergeType();
        // For example, MERGE_AND_COMMIT selects the first button and ticks the checkbox,
        // MERGE_ONLY selects it with the checkbox cleared, and REBASE selects the second button
        // and leaves the checkbox as it was.
        if (mergeType == MergeType.MERGE_AND_COMMIT) {
            this.recursiveRadio.select();
            this.ignoredCheckbox.setSelected(true);
        } else if (mergeType == MergeType.MERGE_ONLY) {
            this.recursiveRadio.select();
            this.ignoredCheckbox.setSelected(false);
        } else {
            if (mergeType != MergeType.REBASE) {
                // Any other MergeType throws here, so a new enum constant needs a branch both here
                // and in saveState.
                throw new UnexpectedStateException();
            }
            this.flatRadio.select();
        }

        this.unversionedCheckbox.setSelected(repository.isPruneDuringFetch());
        this.unchangedCheckbox.setSelected(repository.isFetchAlwaysSubmodules());
    }

    public void saveState(RepoConfig repository) {
        if (this.recursiveRadio.isSelected()) {
            // A disabled commit checkbox counts as unticked, so the result is MERGE_ONLY even if
            // the box shows a tick.
            if (this.ignoredCheckbox.isEnabled() && this.ignoredCheckbox.isSelected()) repository.setMergeType(MergeType.MERGE_AND_COMMIT);
            else repository.setMergeType(MergeType.MERGE_ONLY);
        } else {
            // One of the two grouped buttons must be selected; if neither is, this throws.
            if (!this.flatRadio.isSelected()) throw new UnexpectedStateException();
            repository.setMergeType(MergeType.REBASE);
        }
        repository.setPruneDuringFetch(this.unversionedCheckbox.isSelected());
        repository.setFetchAlwaysSubmodules(this.unchangedCheckbox.isSelected());
    }
}
