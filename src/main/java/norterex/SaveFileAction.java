/*
 * Action that opens a dialog for the configuration of the selected repository directory and saves
 * it when the dialog is accepted. It registers with the revision selection and is enabled, and
 * likewise visible, only when the selection yields a single directory that resolves to a
 * repository root. The ActionCondition overloads cast the condition to RevisionSelection and
 * delegate to the typed methods.
 */
package norterex;

import java.io.File;
import org.jetbrains.annotations.NotNull;

public final class SaveFileAction extends RepositoryAction {

    public SaveFileAction(@NotNull RevisionSelection selection, @NotNull RepositoryActionContext context) {
        // super runs before the null checks, so a null argument reaches the superclass first.
        super(selection, context);
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (context == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            selection.addListener(this);
        }
    }

    protected boolean isEnabled(@NotNull RevisionSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (selection.getCurrentSelection() == null) {
            return false;
        } else {
            DirectoryInfo directory = selection.getSelectedDirectories().getSingleInfo();
            if (directory == null) {
                return false;
            } else {
                // Enabled only when the single directory is the root of its repository, whose
                // settings the dialog edits.
                return directory.resolve(false).getPath().isRoot();
            }
        }
    }

    protected void performAction(@NotNull RevisionSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Assert.notNull depends on isEnabled having already confirmed a single directory;
            // note that resolve(true) is used here, while isEnabled uses resolve(false).
            File directory = ((DirectoryInfo)Assert.notNull(selection.getSelectedDirectories().getSingleInfo())).resolve(true).getFile();
            ParentWindow parent = this.context.getParentWindow();

            try {
                RepoConfig config = RepoConfig.open(directory);
                WorkingTreeSettingsPanel panel = new WorkingTreeSettingsPanel(config);
                // Cancelling the dialog returns without saving; otherwise config.save receives the
                // panel's checked flag.
                if (!Dialogs.showDialog(panel, parent)) return;
                config.save(panel.isChecked());
            } catch (BaseException ex) {
                // Errors from opening the configuration or from saving it are reported to the user
                // against the parent window.
                ErrorReporter.reportGitError(ex, parent);
            }

        }
    }

    protected boolean isVisible(@NotNull RevisionSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Visibility follows enablement, so the action is hidden whenever it cannot run.
            return this.isEnabled(selection);
        }
    }

    protected boolean evaluate(@NotNull ActionCondition condition) {
        return isEnabled((RevisionSelection) condition);
    }

    protected void performWith(@NotNull ActionCondition condition) {
        performAction((RevisionSelection) condition);
    }

    protected boolean isAvailableFor(@NotNull ActionCondition condition) {
        return isVisible((RevisionSelection) condition);
    }
}
