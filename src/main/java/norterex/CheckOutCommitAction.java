/*
 * Checkout action enabled while the selection model has a selected entry; when run it builds a
 * CheckoutRequest from that entry, the model's annotations and branch info, and the parent window,
 * then runs a CheckoutAction on the repository with output lines prefixed "Check Out".
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Checks out the selected commit.
 */
final class CheckOutCommitAction extends ConditionalAction<SelectionModel> {

    private final RepositoryActionContext commitSource;

    public CheckOutCommitAction(SelectionModel selectionModel, @NotNull RepositoryActionContext commitSource) {
        super(selectionModel);
        this.commitSource = commitSource;
        selectionModel.addAction(this);
    }

    protected boolean evaluate(@NotNull SelectionModel selectionModel) {
        RefLabelIcon entry = selectionModel.getSelectedEntry(false);
        return entry != null;
    }

    protected void performWith(@NotNull SelectionModel selectionModel) {
        // evaluate already required a selected entry. Assert.notNull stops the action if the
        // selection became empty in the meantime.
        RefLabelIcon cursor = (RefLabelIcon) Assert.notNull(selectionModel.getSelectedEntry(false));

        CheckoutRequest request = CheckoutRequest.create(cursor, selectionModel.getAnnotations(), selectionModel.getBranchInfo(), commitSource.getParentWindow());
        // A null request means nothing is checked out and no repository work starts.
        if (request == null) return;
        commitSource.getRepository().execute(new CheckoutAction(selectionModel.getContext(), request, false), new PrefixLineFilter("Check Out"));
    }
}
