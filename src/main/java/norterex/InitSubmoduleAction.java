/*
 * Initializes submodules for one selected directory. A directory that is the root of a VALID
 * repository initializes all submodules through an options dialog and InitSubmoduleOperation. An
 * uninitialized submodule gets a URL dialog and a SetPropertyOperation instead. evaluate,
 * isAvailableFor and performWith all route through isAvailable and performInitialize.
 */
package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public final class InitSubmoduleAction extends RepositoryAction {
    private final TextDescriber reporter;

    public InitSubmoduleAction(RevisionSelection selection, RepositoryActionContext context, @NotNull TextDescriber reporter) {
        super(selection, context);
        this.reporter = reporter;
        selection.addListener(this);
    }

    protected boolean isAvailable(@NotNull RevisionSelection selection) {
        DirectoryInfo directory = selection.getSelectedDirectories().getSingleInfo();
        if(directory == null) {
            return false;
        }

        // An uninitialized submodule is enabled before the repository-root check is considered.
        if(directory.getStatus() == StatusType.SUBMODULE_UNINITIALIZED) {
            return true;
        }

        return directory.resolve(false).getPath().isRoot() && directory.getRepositoryNode().getScope() == RepositoryStatus.VALID;
    }

    protected void performInitialize(@NotNull RevisionSelection selection) {
        DirectoryInfo directory = selection.getSelectedDirectories().getSingleInfo();
        assert directory != null;

        // The root check runs first, so a directory matching both conditions takes the
        // initialize-all path.
        if(directory.resolve(false).getPath().isRoot() && directory.getRepositoryNode().getScope() == RepositoryStatus.VALID) {
            InitSubmoduleAction.initializeAllSubmodules(this.context, directory.getRepositoryNode(), this.reporter);
            return;
        }

        // Holds because isAvailable admits only these two cases.
        Assert.assertTrue(directory.getStatus() == StatusType.SUBMODULE_UNINITIALIZED);
        InitSubmoduleAction.initializeSelected(this.context, directory, this.reporter);
    }

    /**
     * Narrower than isAvailable: it ignores the repository-root case.
     */
    protected boolean isAvailableForInit(@NotNull RevisionSelection selection) {
        DirectoryInfo directory = selection.getSelectedDirectories().getSingleInfo();
        return directory != null && directory.getStatus() == StatusType.SUBMODULE_UNINITIALIZED;
    }

    /**
     * Looks the submodule up by path in the summary of the repository that resolve(true) yields.
     * With no entry it shows a message and stops.
     */
    private static void initializeSelected(RepositoryActionContext context, DirectoryInfo directory, TextDescriber reporter) {
        RepositoryRef ref = directory.resolve(true);
        RepositoryNode node = ref.getRepo();
        SubmoduleInfo submodule = node.getSummary().findByPath(ref.getPath());
        ParentWindow parent = context.getParentWindow();
        if(submodule == null) {
            Dialogs.showMessage(SubmoduleStrings.getInitializeDialogTitle(), "No module definition for " + ref.getDisplayName() + " found.",
                    "There is no submodule-entry present in the configuration files.", parent);
            return;
        }

        GitConfigSnapshot settings = node.getDetail();
        // Each step tolerates null, so a missing config, origin or URL leaves parentUrl null for
        // the dialog.
        GitRemote remote = settings != null ? settings.getOrigin() : null;
        String parentUrl = remote != null && remote.getUrl() != null ? remote.getUrl().describe() : null;

        // The third argument tells the dialog whether the found entry is an ItemRef.
        SubmoduleUrlDialog dialog = new SubmoduleUrlDialog(submodule.getUrl(), parentUrl, submodule instanceof ItemRef);
        if(!Dialogs.showDialog(dialog, parent)) {
            return;
        }

        String url = dialog.getUrl();
        boolean recursive = dialog.isRecursive();

        PrefixLineFilter filter = new PrefixLineFilter(SubmoduleStrings.getInitializeDialogTitle());
        // Only runs after OK, passing the edited URL and the recursive flag along with the
        // reporter and parent window.
        context.getRepository().execute(new SetPropertyOperation(Collections.singletonList(ref), url, recursive, reporter, parent), filter);
    }

    /**
     * The pull checkbox decides whether the operation updates submodules right away or only shows
     * the configured message.
     */
    private static void initializeAllSubmodules(RepositoryActionContext context, RepositoryNode node, TextDescriber reporter) {
        ParentWindow parent = context.getParentWindow();
        InitSubmoduleOptionsPanel dialog = new InitSubmoduleOptionsPanel();
        if(!Dialogs.showDialog(dialog, parent)) {
            return;
        }

        boolean pullRequested = dialog.isPullRequested();

        PrefixLineFilter filter = new PrefixLineFilter(SubmoduleStrings.getInitializeDialogTitle());
        context.getRepository().execute(new InitSubmoduleOperation(Collections.singleton(node), pullRequested, reporter, parent), filter);
    }

    @Override
    protected boolean evaluate(ActionCondition condition) {
        return this.isAvailable((RevisionSelection) condition);
    }

    @Override
    protected void performWith(ActionCondition condition) {
        this.performInitialize((RevisionSelection) condition);
    }

    @Override
    protected boolean isAvailableFor(ActionCondition condition) {
        return this.isAvailable((RevisionSelection) condition);
    }
}
