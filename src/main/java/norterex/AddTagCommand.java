/*
 * Runs the add-tag flow as a RefNameTask. publish opens an AddTagDialog with the hint, output,
 * status and browser context. On confirmation it queues the operation from createTagOperation,
 * using the dialog's tag name, overwrite flag and message. The lock's batch is begun before the
 * dialog and ended in finally, also when the user cancels. createTagOperation is protected, so a
 * subclass can supply a different CommandDefinition for the same inputs.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class AddTagCommand extends RefNameTask {
    private final RootedFileLocator repository;
    private final Batchable lock;
    private final String hint;
    private final StatusPair status;
    private final RepositoryActionContext context;
    private final CommandAcceptor queue;
    /**
     * Passed unchanged to every CreateTagOperation this command builds.
     */
    private final Titled startPoint;
    private final RefBrowserContext browserContext;

    /**
     * startPoint is the only optional argument; any other null throws IllegalArgumentException before
     * the superclass sees the repository.
     */
    public AddTagCommand(@NotNull RootedFileLocator repository, @NotNull Batchable lock, @NotNull String hint, @NotNull StatusPair status, @NotNull RepositoryActionContext context, @NotNull CommandAcceptor queue, Titled startPoint, @NotNull RefBrowserContext browserContext) {
        if (repository == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (lock == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (hint == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (status == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else if (context == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        } else if (queue == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        } else if (browserContext == null) {
            throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
        }
        super(repository);
        this.repository = repository;
        this.lock = lock;
        this.hint = hint;
        this.status = status;
        this.context = context;
        this.queue = queue;
        this.startPoint = startPoint;
        this.browserContext = browserContext;
    }


    @Override
    protected void publish(@NotNull BranchNameChecker nameChecker, @NotNull Output output) {
        if (nameChecker == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (output == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            this.lock.beginBatch();

            try {
                AddTagDialog dialog = new AddTagDialog(this.hint, output, this.repository, this.status, this.context, this.browserContext);
                // Cancelling queues nothing.
                if (!Dialogs.showDialog(dialog, this.context.getParentWindow())) {
                    return;
                }

                // The dialog's getters are read after it has closed. The operation runs through
                // the queue with a PrefixLineFilter labelled "Add Tag".
                this.queue.execute(this.createTagOperation(dialog.getTagName(), dialog.isOverwriteConfirmed(), dialog.getMessage()), new PrefixLineFilter("Add Tag"));
            } finally {
                this.lock.endBatch();
            }

        }
    }

    @NotNull
    protected CommandDefinition createTagOperation(@NotNull String name, boolean overwrite, String message) {
        if (name == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            CreateTagOperation command = new CreateTagOperation(this.repository, name, this.startPoint, overwrite, message);
            if (command == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return command;
            }
        }
    }
}
