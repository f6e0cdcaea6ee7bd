/*
 * Revision-selection action that opens BranchDialog for the current selection. Like the add-branch
 * trigger, it is enabled only when the selection yields a single node. It passes the whole
 * selection, the remote-ref FrameState, the context, the date-format provider and the callback to
 * BranchDialog.show without further checks.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class BranchActionTrigger extends RepositoryAction {
    private final FrameState remoteRef;
    private final DateFormatProvider parent;
    private final RefBrowserContext callback;

    /**
     * All five arguments must be non-null. The checks run before the superclass is built, and the
     * first null found decides which argument index is reported.
     */
    public BranchActionTrigger(@NotNull RevisionSelection selection, @NotNull FrameState remoteRef, @NotNull RepositoryActionContext context, @NotNull DateFormatProvider parent, @NotNull RefBrowserContext callback) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (remoteRef == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (context == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (parent == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else if (callback == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        super(selection, context);
        this.remoteRef = remoteRef;
        this.parent = parent;
        this.callback = callback;
        // Registers this action as a listener of the selection it acts on.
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
            // There is no checkNotEmpty guard here, and BranchDialog receives the selection rather
            // than the single node.
            BranchDialog.show(selection, this.remoteRef, this.context, this.parent, this.callback);
        }
    }

    @Override
    protected void performWith(ActionCondition condition) {
        // The cast requires the condition to be a RevisionSelection; anything else throws
        // ClassCastException.
        this.handleBranch((RevisionSelection) condition);
    }

    @Override
    protected boolean evaluate(ActionCondition condition) {
        return this.isApplicable((RevisionSelection) condition);
    }
}
