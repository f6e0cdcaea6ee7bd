/*
 * Table action labelled Add that is always enabled for a RefTableModel. When run, it shows a
 * SwitchToBranchDialog with a plain text field. On confirmation it hands a CreateBranchOperation
 * with no start point to the BranchDialog runner, under the label "Add Branch". The generic
 * ActionCondition hooks cast the condition to RefTableModel and forward to isApplicable and
 * handleAdd.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class AddBranchItem extends ConditionalAction {
    private final BranchNameChecker target;
    private final RepositoryNode repository;
    private final BranchDialog operationRunner;
    private final ParentWindow lock;

    public AddBranchItem(BranchNameChecker target, RepositoryNode repository, BranchDialog operationRunner, ParentWindow lock, @NotNull RefTableModel tableModel) {
        if (tableModel == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        super(tableModel);
        this.target = target;
        this.repository = repository;
        this.operationRunner = operationRunner;
        this.lock = lock;
        this.setName(CommonTexts.localize("Add"));
        // Registers the action with the same model that was passed to the superclass.
        tableModel.register(this);
    }

    protected boolean isApplicable(@NotNull RefTableModel tableModel) {
        if (tableModel == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // There is no condition on the table: any non-null model enables the action.
            return true;
        }
    }

    protected void handleAdd(@NotNull RefTableModel tableModel) {
        if (tableModel == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            SwitchToBranchDialog dialog = new SwitchToBranchDialog(this.target, this.lock);
            if (!Dialogs.showDialog(dialog, this.lock)) {
                return;
            }

            String branchName = dialog.getBranchName();
            boolean switchAfterCreate = dialog.isSwitchAfterCreate();
            boolean overwrite = dialog.isOverwriteConfirmed();
            // A null start point is passed here, whereas the chooser-based flow passes its Titled
            // start point.
            this.operationRunner.runCommand(new CreateBranchOperation(this.repository, branchName, null, switchAfterCreate, overwrite), "Add Branch");
        }
    }

    @Override
    protected void performWith(ActionCondition condition) {
        // The cast assumes the condition is a RefTableModel; any other type throws
        // ClassCastException.
        this.handleAdd((RefTableModel) condition);
    }

    @Override
    protected boolean evaluate(ActionCondition condition) {
        return this.isApplicable((RefTableModel) condition);
    }
}
