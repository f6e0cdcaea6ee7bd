/*
 * Adds a new submodule, or registers a selected nested root as one, for a single selected
 * directory in a VALID or FOREIGN repository. evaluate delegates to isAvailable, and performWith
 * delegates to performRegister. performRegister either hands a foreign nested root to
 * registerSubmodule or opens AddSubmoduleDialog and queues an AddSubmoduleOperation. Both paths
 * offer URL choices built by candidateUrls, which puts a URL relative to the parent's origin ahead
 * of the absolute one. The constructor registers the action as a selection listener so
 * availability follows the selection.
 */
package norterex;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class AddSubmoduleAction extends RepositoryAction {
    private final CloneContext repository;
    private final RepositorySessionFactory dialogFactory;
    private final TaskQueue fileSelector;

    /**
     * Builds the URL choices, most preferred first. With a null parentUrl the list is just url.
     * Otherwise both strings are parsed and relativized: a null result again gives just url, and a
     * non-null result r gives [r, url]. The returned lists cannot grow: singletonList is immutable
     * and Arrays.asList is fixed-size.
     */
    public static List candidateUrls(String url, String parentUrl) {
        List urls;
        if(parentUrl == null) {
            urls = Collections.singletonList(url);
        }
        else {
            String relativeUrl = ParsedUrl.relativize(ParsedUrl.parse(parentUrl), ParsedUrl.parse(url));
            if(relativeUrl == null) {
                urls = Collections.singletonList(url);
            }
            else {
                urls = Arrays.asList(relativeUrl, url);
            }
        }
        return urls;
    }

    /**
     * Registers an existing nested repository as a submodule of the repository that resolve(true)
     * yields. That ref supplies both the parent origin used for relativizing and the single target
     * of ApplyValueOperation.
     */
    public static void registerSubmodule(RepositoryActionContext context, DirectoryInfo directory) {
        RepositoryNode node = directory.getRepositoryNode();
        GitRemote remote = node.getDetail().getOrigin();
        RepositoryRef ref = directory.resolve(true);
        List urls;
        // Without an origin on the nested repository, the only choice offered is the absolute path
        // of its root directory on disk.
        if(remote != null) {
            ParsedUrl url = remote.getUrl();
            GitRemote parentRemote = ref.getRepo().getDetail().getOrigin();
            if(parentRemote != null) {
                urls = AddSubmoduleAction.candidateUrls(url.describe(), parentRemote.getUrl().describe());
            }
            else {
                urls = Collections.singletonList(url.describe());
            }
        }
        else {
            urls = Collections.singletonList(node.getRoot().getAbsolutePath());
        }

        SubmoduleListDialog dialog = new SubmoduleListDialog(urls);
        // Cancelling the list dialog returns before anything is queued.
        if(!Dialogs.showDialog(dialog, context.getParentWindow())) {
            return;
        }

        String selectedUrl = dialog.getPath();
        PrefixLineFilter filter = new PrefixLineFilter(SubmoduleStrings.getRegisterTitle());
        context.getRepository().execute(new ApplyValueOperation(Collections.singletonList(ref), selectedUrl), filter);
    }

    /**
     * dialogFactory and fileSelector are only stored here for the AddSubmoduleDialog that
     * performRegister builds.
     */
    public AddSubmoduleAction(RevisionSelection selection, RepositoryActionContext context, CloneContext repository, @NotNull RepositorySessionFactory dialogFactory, @NotNull TaskQueue fileSelector) {
        super(selection, context);
        this.repository = repository;
        this.dialogFactory = dialogFactory;
        this.fileSelector = fileSelector;
        selection.addListener(this);
    }

    /**
     * A null from getSingleInfo disables the action; otherwise only the VALID and FOREIGN scopes
     * of the directory's repository enable it.
     */
    protected boolean isAvailable(@NotNull RevisionSelection selection) {
        DirectoryInfo directory = selection.getSelectedDirectories().getSingleInfo();
        if(directory == null) {
            return false;
        }

        RepositoryStatus status = directory.getRepositoryNode().getScope();
        return status == RepositoryStatus.VALID || status == RepositoryStatus.FOREIGN;
    }

    protected void performRegister(@NotNull RevisionSelection selection) {
        DirectoryInfo directory = selection.getSelectedDirectories().getSingleInfo();
        // Relies on isAvailable having passed; the assert is only checked when assertions are
        // enabled.
        assert directory != null;

        // a foreign repository whose selected directory is its own root
        boolean foreignRoot = directory.resolve(false).getPath().isRoot() && directory.getRepositoryNode().getScope() == RepositoryStatus.FOREIGN;
        if(foreignRoot && directory.getStatus() == StatusType.NESTED_ROOT) {
            AddSubmoduleAction.registerSubmodule(this.context, directory);
            return;
        }

        // A foreign root with submodule-related status is added below resolve(false).
        // Every other selection is added below resolve(true).
        RepositoryRef ref = foreignRoot && StatusType.isSubmoduleRelated(directory.getStatus()) ? directory.resolve(false) : directory.resolve(true);
        GitRemote remote = ref.getRepo().getDetail().getOrigin();
        // parentUrl stays null when the target repository has no origin, and SubmoduleConfigPanel
        // then offers only the absolute URL.
        ParsedUrl parentUrl = remote != null ? remote.getUrl() : null;
        ParentWindow parent = this.context.getParentWindow();
        AddSubmoduleDialog dialog = new AddSubmoduleDialog(this.dialogFactory.getContext(), this.fileSelector, this.repository, parentUrl, parent);
        if(!Dialogs.showDialog(dialog, parent)) {
            return;
        }

        ParsedUrl repositoryUrl = dialog.getSubmodulePath();
        String url = dialog.getSubmoduleUrl();
        String name = dialog.getSubmoduleName();
        // The name from the dialog is resolved against ref's path. SubmoduleConfigPanel.validate
        // admits only single-segment names, so the submodule lands directly inside the selected
        // directory.
        RepoEntry entry = new RepoEntry(ref.getRepo(), RepoPath.resolve(ref.getPath(), RepoPath.of(name)));
        PrefixLineFilter filter = new PrefixLineFilter(SubmoduleStrings.getAddTitle());
        // The dialog's chosen repository location and the URL string become the path and message
        // arguments of AddSubmoduleOperation.
        this.context.getRepository().execute(new AddSubmoduleOperation(Collections.singletonList(entry), repositoryUrl, url), filter);
    }

    @Override
    protected void performWith(ActionCondition condition) {
        // The cast throws ClassCastException if the condition is not a RevisionSelection; evaluate
        // below shares this assumption.
        this.performRegister((RevisionSelection) condition);
    }

    @Override
    protected boolean evaluate(ActionCondition condition) {
        return this.isAvailable((RevisionSelection) condition);
    }
}
