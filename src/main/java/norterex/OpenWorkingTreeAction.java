/*
 * Runs the `OpenWorkingTreeWizard` and attaches the chosen working-tree directory to a project.
 * After the wizard is accepted, a project that already lists the directory and needs no init is
 * simply opened. Otherwise the current project is reused if requested, or a matched or newly named
 * project gets a view. `openWorkingTree` then adds the project to the store if absent, adds the
 * directory to its root paths and filters the frame's selection tracker to that directory. When
 * the wizard flagged the directory for init, that step is deferred until `InitDirectoryTask`
 * succeeds.
 */
package norterex;

import java.io.File;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public final class OpenWorkingTreeAction extends RepositoryAction {
    @NotNull
    private final ProjectFrame treeAction;

    @NotNull
    private final PathSettings projectOpener;

    @NotNull
    private final ProjectHandler projectManager;

    @NotNull
    private final CommandBuilder cloneSource;

    public OpenWorkingTreeAction(
        @NotNull ProjectFrame treeAction,
        @NotNull RevisionSelection action,
        @NotNull ProjectHandler projectManager,
        @NotNull CommandBuilder cloneSource,
        @NotNull PathSettings projectOpener,
        @NotNull RepositoryActionContext context) {

        super(action, context);
        this.treeAction = treeAction;
        this.projectManager = projectManager;
        this.cloneSource = cloneSource;
        this.projectOpener = projectOpener;

        action.addListener(this);
    }

    @Override
    protected boolean evaluate(@NotNull ActionCondition condition) {

        return true;
    }

    @Override
    protected void performWith(@NotNull ActionCondition condition) {
        final RevisionSelection action = (RevisionSelection) condition;

        // While the selection is busy, the current project is passed as null. The wizard then
        // never enables its current-project option, and the current-project branch below is
        // skipped.
        final Project currentProject = action.isBusy() ? null : action.getCurrentProject();
        final ParentWindow parent = context.getParentWindow();
        final PreferencesStore store = projectManager.getStore();

        final OpenWorkingTreeWizard wizard = new OpenWorkingTreeWizard(currentProject, store, projectOpener, parent);

        if (!Dialogs.showDialog(wizard, parent)) {
            return;
        }

        Project repository = wizard.getRepositoryRef();
        final File rootDirectory = wizard.getRootDirectory();

        // A matched existing project with no init pending is only opened; its root paths are left
        // untouched.
        if ((repository != null) && (rootDirectory == null)) {
            projectManager.openProject(repository);

            return;
        }

        final File workingTreeDirectory = wizard.getWorkingTreeDirectory();

        final ProjectFrame controller;

        if ((currentProject != null) && wizard.isOpeningInCurrentProject()) {
            repository = currentProject;
            controller = treeAction;
        }
        else if (repository != null) {
            controller = projectManager.createView(repository);
        }
        else {
            // Neither current nor matched: the wizard builds a new project named from its text
            // field, asserting that the new-project option is selected.
            repository = wizard.getTargetRepository();
            controller = projectManager.createView(repository);
        }

        final SetFilter filter = controller.getSelectionTracker();

        // a directory that still needs "git init" is opened once the init task has finished
        if (rootDirectory != null) {
            // The runnable carries the same arguments as the direct call below, so
            // `openWorkingTree` runs only from the init task's success callback.
            context.getRepository().execute(
                new InitDirectoryTask(
                    rootDirectory,
                    cloneSource,
                    new OpenWorkingTreeRunnable(this, workingTreeDirectory, repository, store, filter)),
                new PrefixLineFilter("Init"));
        }
        else {
            openWorkingTree(workingTreeDirectory, repository, store, filter);
        }
    }

    final void openWorkingTree(File directory, Project project, PreferencesStore store, SetFilter filter) {

        // The contains check keeps a project from being added to the store twice.
        if (!store.getProjects().contains(project)) {
            store.addProject(project);
        }

        PerProjectSettings settings = project.getSettings();

        // Replaces the root paths with the result of combining the old paths with this directory.
        settings.setRootPaths(RootPaths.withPath(settings.getRootPaths(), directory));

        // Filters the frame's selection tracker to just the new directory.
        filter.filter(Collections.singleton(directory));
    }
}
