package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Asks for a tag in a dialog while holding the repository lock, then queues the command that
 * creates it.
 */
public class AddTagAction2 extends RefNameTask {
    private final FileLocator2 repository;
    private final Batchable lock;
    private final String tagName;
    private final StatusPair context;
    private final RepositoryContext2 settings;
    private final CommandAcceptor undoQueue;
    private final Titled factory;
    private final RefBrowserContext listener;

    /**
     * factory is the only optional argument; any other null throws IllegalArgumentException before
     * the superclass sees the repository.
     */
    public AddTagAction2(@NotNull FileLocator2 repository, @NotNull Batchable lock, @NotNull String tagName, @NotNull StatusPair context, @NotNull RepositoryContext2 settings, @NotNull CommandAcceptor undoQueue, Titled factory, @NotNull RefBrowserContext listener) {
        if (repository == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (lock == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (tagName == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (context == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else if (settings == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        } else if (undoQueue == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        } else if (listener == null) {
            throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
        }
        super(repository);
        this.repository = repository;
        this.lock = lock;
        this.tagName = tagName;
        this.context = context;
        this.settings = settings;
        this.undoQueue = undoQueue;
        this.factory = factory;
        this.listener = listener;
    }


    @Override
    protected void publish(@NotNull BranchNameChecker nameChecker, @NotNull Output output) {
        if (nameChecker == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (output == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            // The lock covers both the dialog and the queuing. The finally block releases it on
            // cancel, on success and on exception.
            this.lock.beginBatch();

            try {
                AddTagDialog dialog = new AddTagDialog(this.tagName, output, this.repository, this.context, this.settings, this.listener);
                // Cancelling the dialog returns without queuing anything.
                if (!Dialogs.showDialog(dialog, this.settings.getParentWindow())) {
                    return;
                }

                // The name, overwrite flag and message are read only after the user confirms. The
                // command is queued under the "Add Tag" prefix.
                this.undoQueue.execute(this.createTagDialog(dialog.getTagName(), dialog.isOverwriteConfirmed(), dialog.getMessage()), new PrefixLineFilter("Add Tag"));
            } finally {
                this.lock.endBatch();
            }

        }
    }

    @NotNull
    protected CommandDefinition createTagDialog(@NotNull String name, boolean overwrite, String message) {
        if (name == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            CreateTagOperation command = new CreateTagOperation(this.repository, name, this.factory, overwrite, message);
            if (command == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return command;
            }
        }
    }
}
