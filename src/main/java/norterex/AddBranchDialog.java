/*
 * Dialog where the user picks or types a local branch name through a ref chooser and chooses
 * whether to switch to it after creation. validate runs the shared name checks from
 * SwitchToBranchDialog on the chooser's selected name. onOk asks before overwriting an existing
 * local branch and records the answer. Callers read the result after the dialog closes, through
 * getBranchName, isSwitchAfterCreate and isOverwriteConfirmed.
 */
package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class AddBranchDialog extends ActionBase implements FieldVisitable {
    private final RefChooserFactory branchSelector;
    private final CheckBoxField switchCheckBox;
    private final BranchNameChecker target;
    private final ParentWindow lock;
    /**
     * Set only in onOk after the user accepts overwriting, and never reset, so it stays true for
     * the rest of the dialog's life.
     */
    private boolean overwriteConfirmed;

    public AddBranchDialog(BranchNameChecker target, RepositoryActionContext context, StatusPair status, RootedFileLocator repository, @NotNull RefBrowserContext listener) {
        // The listener check runs before super, so a null argument fails before any dialog setup.
        if (listener == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        super(AddBranchStrings.getAddBranchHint(), AddBranchStrings.getBranchNameHint(), AppIcons.getBranchIcon());
        this.lock = context.getParentWindow();
        this.target = target;
        this.branchSelector = RefChooserFactory.createRefChooser(AddBranchStrings.getBranchLabel(), false, context, status, listener);
        this.branchSelector.setRepository(repository);
        this.switchCheckBox = new CheckBoxField(AddBranchStrings.getSwitchToBranchLabel());
        // Registering the selector with this object as validator routes its checks to validate
        // below.
        this.getBindings().register(this.branchSelector.getSelector(), this);
        this.setTitle(BranchStrings.getAddBranchWord());
        this.setTitle(AddBranchStrings.getAddBranchTitle());
    }

    public void validate(@NotNull FormField field) throws ValidationException {
        if (field == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Only the branch selector is registered, so any other field fails this assertion.
            Assert.isTrue(field == this.branchSelector.getSelector());
            SwitchToBranchDialog.applyBranch(this.target, this.branchSelector.getSelectedName());
        }
    }

    @NotNull
    @Override
    protected JComponent buildPanel() {
        MnemonicAssigner assigner = MnemonicAssigner.create();
        this.branchSelector.layoutInto(assigner);
        this.switchCheckBox.addToPanel(assigner);
        assigner.assign();
        FormBuilder builder = new FormBuilder();
        builder.addColumnNoStretch();
        builder.addColumnAlt();
        builder.addColumnStretchOnResize();
        builder.addRow();
        builder.addRowStretchOnResize();
        builder.addRow();
        builder.addField(this.branchSelector.getSelector(), 0, 0);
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
        String name = this.branchSelector.getSelectedName();
        // Example: if name is an existing local branch and the user answers no, the method returns
        // without calling super.onOk and the dialog is not confirmed. If the user answers yes,
        // overwriteConfirmed is set and the method continues.
        if (this.target.hasLocalBranch(name)) {
            if (!Dialogs.askYesNo(BranchStrings.getAddBranchWord(), AddBranchStrings.getBranchExistsMessage(name), AddBranchStrings.getOverwriteHint(), AddBranchStrings.getOverwriteLabel(), true, this.lock)) {
                return;
            }

            this.overwriteConfirmed = true;
        }

        super.onOk();
    }

    @Override
    protected void onResult(int i) {
        // The chooser is refreshed on every result, before the base class handles it.
        this.branchSelector.refresh();
        super.onResult(i);
    }

    public String getBranchName() {
        return this.branchSelector.getSelectedName();
    }

    public boolean isSwitchAfterCreate() {
        return this.switchCheckBox.isSelected();
    }

    public boolean isOverwriteConfirmed() {
        return this.overwriteConfirmed;
    }
}
