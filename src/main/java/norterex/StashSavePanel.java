/*
 * Dialog that collects the stash message and the keep-index and add-untracked flags. Only the
 * add-untracked box is seeded from the owner's settings in the constructor and written back in
 * onResult, so that choice carries over between uses. The message and keep-index box start empty
 * each time.
 */
package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class StashSavePanel extends BaseConfirmDialog {
    private final LabeledTextField messageField = CommitMessagePanel.createTitledArea("Message");
    private final CheckBoxField keepIndexBox = new CheckBoxField("After saving the stash don't revert staged files to HEAD (keeping the Index intact)");
    private final CheckBoxField addUntrackedBox = new CheckBoxField("Add untracked files before");
    private final StashSaveContext owner;

    public StashSavePanel(StashSaveContext owner) {
        super("Save working tree changes away and clean the tree", "The saved stash can be applied later. Entering a message is recommended for easier distinction of stashes.");
        this.owner = owner;

        this.setTitle(StashStrings.saveStashLabel());

        this.getOkButton().setText(StashStrings.saveButtonText());

        // The initial state comes from the persisted setting, which defaults to false.
        this.addUntrackedBox.setSelected(owner.getSettings3().isAddUntrackedFiles());
    }

    @NotNull
    @Override
    protected JComponent buildPanel() {
        MnemonicAssigner assigner = MnemonicAssigner.create();
        this.messageField.addToPanel(assigner);
        this.keepIndexBox.addToPanel(assigner);
        this.addUntrackedBox.addToPanel(assigner);

        assigner.assign();

        // One fill column and four content rows separated by gaps, so content sits in rows 0, 2, 4
        // and 6. The label goes in row 0, the message area in row 2, add-untracked in row 4 and
        // keep-index in row 6.
        FormBuilder builder = new FormBuilder();
        builder.addFillColumn();
        builder.addRow();
        builder.addGap();

        builder.addRow();

        builder.addGap();
        builder.addRow();
        builder.addGap();
        builder.addRow();
        builder.add(this.messageField.getLabel(), 0, 0);
        builder.add(this.messageField.getComponent(), 2, 0, 1, 1, true, true, true, false);

        builder.add(this.addUntrackedBox.getComponent(), 4, 0, 1, 1, true, true, true, false);
        builder.add(this.keepIndexBox.getComponent(), 6, 0, 1, 1, true, true, true, false);

        JComponent component = builder.build();

        return component;
    }

    @Override
    protected void onResult(int i) {
        // The add-untracked choice is saved whatever result code i carries.
        super.onResult(i);
        this.owner.getSettings3().setAddUntrackedFiles(this.addUntrackedBox.isSelected());
    }

    public String getMessage() {
        return this.messageField.getText();
    }

    public boolean isKeepIndex() {
        return this.keepIndexBox.isSelected();
    }

    public boolean isAddUntracked() {
        return this.addUntrackedBox.isSelected();
    }
}
