/*
 * Dialog that collects a new branch name as free text together with whether to switch to it. It
 * also holds the name checks that AddBranchDialog calls. The text field is registered for
 * validation, so validate runs applyBranch on its text. onOk asks before overwriting an existing
 * local branch and records the answer, which the caller reads through the three getters after the
 * dialog closes.
 */
package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class SwitchToBranchDialog extends ActionBase implements FieldVisitable {
    private final CheckBoxField switchCheckBox;
    private final LabeledTextField branchNameField;
    private final BranchNameChecker target;
    private final ParentWindow lock;
    /**
     * Set only after the user agrees to overwrite an existing local branch; otherwise it stays
     * false.
     */
    private boolean overwriteConfirmed;

    /**
     * A null name fails with the edit hint. Otherwise the checker's reportError and then
     * checkNotCurrent run on the name, and any exception they throw ends validation.
     */
    public static void applyBranch(BranchNameChecker nameChecker, String name) throws ValidationException {
        if (name == null) {
            throw new ValidationException(AddBranchStrings.getBranchNameEditHint());
        } else {
            nameChecker.reportError(name);
            nameChecker.checkNotCurrent(name);
        }
    }

    public SwitchToBranchDialog(BranchNameChecker target, ParentWindow lock) {
        super(AddBranchStrings.getAddBranchHint(), AddBranchStrings.getBranchNameHint(), AppIcons.getBranchIcon());
        this.target = target;
        this.lock = lock;
        this.branchNameField = new LabeledTextField(AddBranchStrings.getBranchLabel());
        this.switchCheckBox = new CheckBoxField(AddBranchStrings.getSwitchToBranchLabel());
        this.setTitle(BranchStrings.getAddBranchWord());
        this.setTitle(AddBranchStrings.getAddBranchTitle());
        this.getBindings().register(this.branchNameField, this);
    }

    public void validate(@NotNull FormField field) throws ValidationException {
        if (field == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Only the branch name field is registered with this validator.
            Assert.isTrue(field == this.branchNameField);
            applyBranch(this.target, this.branchNameField.getText());
        }
    }

    @NotNull
    @Override
    protected JComponent buildPanel() {
        MnemonicAssigner assigner = MnemonicAssigner.create();
        this.branchNameField.addToPanel(assigner);
        this.switchCheckBox.addToPanel(assigner);
        assigner.assign();
        FormBuilder builder = new FormBuilder();
        builder.addColumnNoStretch();
        builder.addColumnAlt();
        builder.addColumnStretchOnResize();
        builder.addRow();
        builder.addRowStretchOnResize();
        builder.addRow();
        builder.addField(this.branchNameField, 0, 0);
        builder.add(this.switchCheckBox.getField(), 2, 0, 1, 3, true, true, true, false);
        JComponent component = builder.build();
        if (component == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return component;
        }
    }

    @Override
    protected void onOk() {
        String name = this.branchNameField.getText();
        // Example: with name "main" and an existing local main, answering no returns before
        // super.onOk. Answering yes sets the flag and proceeds.
        if (this.target.hasLocalBranch(name)) {
            if (!Dialogs.askYesNo(BranchStrings.getAddBranchWord(), AddBranchStrings.getBranchExistsMessage(name), AddBranchStrings.getOverwriteHint(), AddBranchStrings.getOverwriteLabel(), true, this.lock)) {
                return;
            }

            this.overwriteConfirmed = true;
        }

        super.onOk();
    }

    public String getBranchName() {
        return this.branchNameField.getText();
    }

    public boolean isSwitchAfterCreate() {
        return this.switchCheckBox.isSelected();
    }

    public boolean isOverwriteConfirmed() {
        return this.overwriteConfirmed;
    }
}
