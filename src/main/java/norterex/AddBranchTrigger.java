/*
 * Revision-selection action that adds a branch at the single selected repository node. It is
 * enabled only when the selection yields a single node. handleBranch checks that node with
 * checkNotEmpty, then submitAddBranch queues an AddBranchCommand on the context's repository
 * queue. That command later shows the dialog and queues the branch creation on the same queue.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class AddBranchTrigger extends RepositoryAction {
    private final DateFormatProvider parent;
    private final RefBrowserContext listener;

    /**
     * The same locator is passed as both repository arguments, and startPoint may be null. The one
     * queue runs the AddBranchCommand and also receives the CreateBranchOperation that the command
     * produces.
     */
    public static void submitAddBranch(RootedFileLocator repository, Titled startPoint, RepositoryActionContext context, Batchable lock, StatusPair status, @NotNull RefBrowserContext listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        } else {
            CommandAcceptor queue = context.getRepository();
            queue.execute(new AddBranchCommand(repository, lock, context, status, repository, listener, queue, startPoint));
        }
    }

    public AddBranchTrigger(RevisionSelection selection, RepositoryActionContext context, @NotNull DateFormatProvider parent, @NotNull RefBrowserContext listener) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (listener == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        super(selection, context);
        this.parent = parent;
        this.listener = listener;
        // Registers this action as a listener of the selection it was built from.
        selection.addListener(this);
    }

    protected boolean isApplicable(@NotNull RevisionSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            return selection.getSingleNode() != null;
        }
    }

    protected void handleBranch(@NotNull RevisionSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            RepositoryNode node = selection.getSingleNode();
            // Expected to be non-null, because the action is enabled only when getSingleNode
            // returns a node.
            assert node != null;

            // If checkNotEmpty fails, nothing is queued.
            if (!this.checkNotEmpty(node, BranchStrings.getAddBranchWord(), this.context.getParentWindow())) {
                return;
            }

            // The selection itself serves as the Batchable lock. The StatusPair pairs the node's
            // hasChanges flag with the date-format provider.
            submitAddBranch(node, null, this.context, selection, new StatusPair(node.hasChanges(), this.parent), this.listener);
        }
    }

    @Override
    protected void performWith(ActionCondition condition) {
        this.handleBranch((RevisionSelection) condition);
    }

    @Override
    protected boolean evaluate(ActionCondition condition) {
        return this.isApplicable((RevisionSelection) condition);
    }
}
