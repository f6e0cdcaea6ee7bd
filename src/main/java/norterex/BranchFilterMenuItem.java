/*
 * Radio-style menu item for one GraphColors value: choosing it hands that value to the table as
 * row renderer, and it shows as selected while the table's selection is that same object
 * (identity, not equals).
 */
package norterex;

final class BranchFilterMenuItem extends BaseAction {

    private final CommitListPanel table;
    private final GraphColors branch;

    public BranchFilterMenuItem(CommitListPanel table, GraphColors branch2) {
        if (table == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (branch2 == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.table = table;
        this.branch = branch2;
        setSelectable(true);
        setRadioStyle(true);
        updateSelection(table.getSelection());
        // The call above sets the initial state; this listener updates it on each later change.
        table.addListener((ValueListener<GraphColors>) this::updateSelection);
    }

    public void updateSelection(GraphColors hiddenBranch) {
        setSelected(hiddenBranch == branch);
    }

    @Override
    public void doAction() {
        table.setRowRenderer(branch);
    }
}
