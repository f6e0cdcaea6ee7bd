package norterex;

import org.jetbrains.annotations.NotNull;

public final class SyncAction extends RefreshGuard<RevisionSelection> {
    @NotNull
    private final ProjectFrame syncer;

    public SyncAction(@NotNull RevisionSelection action, @NotNull ProjectFrame syncer) {

        super(action);
        this.syncer = syncer;

        action.addListener(this);
    }

    @Override
    protected boolean evaluate(@NotNull RevisionSelection action) {

        // On macOS the action stays applicable without an open project, because execute then
        // closes the window instead of only the project.
        return Platform.isMacOs() || (action.getCurrentProject() != null);
    }

    @Override
    protected void performWith(@NotNull RevisionSelection action) {

        if (Platform.isMacOs()) {
            syncer.requestClose();
        }
        else {
            syncer.closeProject();
        }
    }

}
