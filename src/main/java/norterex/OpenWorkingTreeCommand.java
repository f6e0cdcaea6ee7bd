/*
 * Builds one `OpenWorkingTreeDialog` on first use and reopens that same instance, with the current
 * project store, on every later `doAction`.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class OpenWorkingTreeCommand extends BaseAction {
    @NotNull
    private final ProjectHandler projectManager;

    @NotNull
    private final FrameState clock;

    @NotNull
    private final ParentWindow parentWindow;

    private OpenWorkingTreeDialog dialog;

    public OpenWorkingTreeCommand(@NotNull ProjectHandler projectManager, @NotNull FrameState clock, @NotNull ParentWindow parentWindow) {

        this.projectManager = projectManager;
        this.clock = clock;
        this.parentWindow = parentWindow;
    }

    @Override
    public void doAction() {

        // Lazy creation means the dialog's constructor, which restores state from the frame state,
        // runs only once per command.
        if (dialog == null) {
            dialog = new OpenWorkingTreeDialog(projectManager, clock, parentWindow);
        }

        dialog.open(projectManager.getStore());
    }
}
