/*
 * Runs the add-branch flow as a RefNameTask. publish shows an AddBranchDialog for the repository
 * and, if the user confirms, queues a CreateBranchOperation. That operation is built from the
 * dialog's branch name, switch choice and overwrite confirmation. A batch on lock is begun before
 * the dialog and ended in finally, so it also ends on cancel or on an exception.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class AddBranchCommand extends RefNameTask {
    final Batchable lock;
    final RepositoryActionContext project;
    final StatusPair refSpec;
    final RootedFileLocator repository2;
    final RefBrowserContext listener;
    final CommandAcceptor queue;
    final Titled factory;

    AddBranchCommand(RootedFileLocator repository, Batchable lock, RepositoryActionContext project, StatusPair refSpec, RootedFileLocator repository2, RefBrowserContext listener, CommandAcceptor queue, Titled factory) {
        this.lock = lock;
        this.project = project;
        this.refSpec = refSpec;
        this.repository2 = repository2;
        this.listener = listener;
        this.queue = queue;
        this.factory = factory;
        // The fields are assigned first. The superclass receives only repository, while
        // repository2 is the locator that both the dialog and the queued operation use.
        super(repository);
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
                AddBranchDialog dialog = new AddBranchDialog(nameChecker, this.project, this.refSpec, this.repository2, this.listener);
                // A false result from showDialog means the dialog was cancelled, and nothing is
                // queued.
                if (!Dialogs.showDialog(dialog, this.project.getParentWindow())) {
                    return;
                }

                String branchName = dialog.getBranchName();
                boolean switchAfterCreate = dialog.isSwitchAfterCreate();
                boolean overwrite = dialog.isOverwriteConfirmed();
                // factory becomes the start point of the new branch, and the run is given a
                // PrefixLineFilter labelled "Add Branch".
                this.queue.execute(new CreateBranchOperation(this.repository2, branchName, this.factory, switchAfterCreate, overwrite), new PrefixLineFilter("Add Branch"));
            } finally {
                this.lock.endBatch();
            }
        }
    }
}
