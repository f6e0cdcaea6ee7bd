/*
 * Initializes submodules for each repository entry. It runs the local git command, refreshes the
 * Subversion operations unless RepositoryServices.gitSvnEnabled is set, and then either updates
 * the submodules or tells the user how to fetch them. Each entry is reported with FILES depth at
 * the end.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class InitSubmoduleOperation extends SingleKeyExecutor {
    private final boolean updateSubmodules;
    private final ParentWindow parent;
    private final TextDescriber reporter;

    /**
     * The hint names the fetch action through the reporter's describe, so it shows that action's
     * current display name.
     */
    public static void showInitializedMessage(TextDescriber reporter, ParentWindow parent) {
        Dialogs.showMessageDefault(SubmoduleStrings.getInitializeDialogTitle(), SubmoduleStrings.getConfiguredMessage(), SubmoduleStrings.getRunHint(reporter), parent);
    }

    public InitSubmoduleOperation(Set set, boolean updateSubmodules, @NotNull TextDescriber reporter, @NotNull ParentWindow parent) {
        super(set);
        this.updateSubmodules = updateSubmodules;
        this.reporter = reporter;
        this.parent = parent;
    }

    @Override
    protected void executeEntry(@NotNull RepoItem item, @NotNull RepositorySession context, @NotNull CommandOutputListener listener, @NotNull CommandResultHandler handler, @NotNull StatusSink cancel, @NotNull JobOptions monitor) throws BaseException {
        context.createGitProcessRunner().executeLocal(listener);
        SvnOperations operations = context.createSvnOperations(CredentialsProvider.DEFAULT);
        if(!RepositoryServices.gitSvnEnabled) {
            operations.refresh(listener);
        }

        if(this.updateSubmodules) {
            // Updates the item's repository through a provider registry built from this session,
            // passing null for the fourth argument.
            SubmoduleUpdateTask.update(item.getRepo(), ProviderRegistry.create(context), null, true, listener, handler, cancel, monitor);
        }
        else {
            // Without an update, the message tells the user that submodules are only configured
            // and still need a fetch.
            InitSubmoduleOperation.showInitializedMessage(this.reporter, this.parent);
        }

        handler.handle(item, Depth.FILES);
    }
}
