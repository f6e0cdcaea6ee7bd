/*
 * Opens the clone wizard and, if it is confirmed, queues a CloneCommand. The action is always
 * available; performWith and evaluate cast the generic condition to a RevisionSelection and
 * forward to performClone and isAvailable. performClone preloads the wizard with the selected
 * repository root and the current project, then chooses where the command runs: in the existing
 * project on this action's repository executor, or in a newly created project view whose own
 * executor runs it.
 */
package norterex;

import java.io.File;

public final class CloneRepositoryAction extends RepositoryAction {
    private final ProjectHandler repositoryFactory;

    private final ProjectFrame parentController;

    private final RepositorySessionFactory clientFactory;

    private final TaskQueue settings;

    private final CloneContext context2;

    public CloneRepositoryAction(final ProjectFrame parentController, final RevisionSelection selection,
                                 final ProjectHandler repositoryFactory,
                                 final RepositorySessionFactory clientFactory, final TaskQueue settings,
                                 final CloneContext context2, RepositoryActionContext context) {
        super(selection, context);

        if (parentController == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        if (selection == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        if (repositoryFactory == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }

        if (clientFactory == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }

        if (settings == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }

        if (context2 == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }

        if (context == null) {
            throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
        }

        this.parentController = parentController;
        this.clientFactory = clientFactory;
        this.settings = settings;
        this.repositoryFactory = repositoryFactory;
        this.context2 = context2;
        // This makes the action a listener of the selection it was built with, as the flag toggles
        // also do.
        selection.addListener(this);
    }

    protected boolean isAvailable(final RevisionSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        // Availability does not depend on the selection: any non-null selection enables the
        // action.
        return true;
    }

    protected void performClone(final RevisionSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        // The target is pre-filled only from a single node with a valid scope; otherwise the
        // wizard gets null.
        File targetDirectory = getTargetDirectory(selection);
        // While the selection is busy no current project is passed, even if one exists.
        Project project = selection.isBusy() ? null : selection.getCurrentProject();

        ParentWindow parentWindow = context.getParentWindow();
        PreferencesStore store = repositoryFactory.getStore();
        GitContext repoConfig = clientFactory.getContext();
        CloneWizardModel model =
            new CloneWizardModel(targetDirectory, project, store, repoConfig, context2, settings, parentWindow);
        // A false result from showDialog ends the action with nothing queued.
        if (!Dialogs.showDialog(model, parentWindow)) {
            return;
        }

        final CloneSource source = model.getSource();
        final File directory = model.getDirectory();

        // isSvn reports the project page's open-in-current choice; in that case the clone goes
        // into the existing project, which must then be non-null, and runs on this action's
        // repository executor.
        if (model.isSvn()) {
            Assert.assertNotNull(project);
            getContext().getRepository()
                        .execute(new CloneCommand(source, directory, project, store, parentController, clientFactory,
                                                  getContext().getSettings(), context2.getCredentials()));
        } else {
            // Otherwise the wizard builds a new project and a view is created for it; the local
            // parentController shadows the field, so the executor, the CloneCommand and thus its
            // cleanup task all use the new view.
            Project newProject = model.getRepository();
            ProjectFrame parentController = repositoryFactory.createView(newProject);
            parentController.getPopupMenus().getRepository()
                            .execute(new CloneCommand(source, directory, newProject, store, parentController,
                                                      clientFactory, getContext().getSettings(), context2.getCredentials()));
        }
    }

    private File getTargetDirectory(final RevisionSelection selection) {
        RepositoryNode node = selection.getSingleNode();
        // Returns the root of the single selected node only when its scope is VALID; a null single
        // node or any other scope gives null.
        return node != null && node.getScope() == RepositoryStatus.VALID ? node.getRoot() : null;
    }

    @Override
    protected void performWith(final ActionCondition actionTarget) {
        // The cast assumes every condition this action sees is a RevisionSelection; any other type
        // throws ClassCastException.
        performClone((RevisionSelection) actionTarget);
    }

    @Override
    protected boolean evaluate(final ActionCondition actionTarget) {
        return isAvailable((RevisionSelection) actionTarget);
    }
}
