/*
 * Fixed texts for the remove-working-tree confirmation. The title doubles as the menu name via
 * `Resources.toMenuText`, and `getRemoveDetails` puts the directory's absolute path into the
 * message stating that only the project link is removed.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class RemoveWorkingTreeStrings {
    @NotNull
    public static String getActionName() {

        return Resources.toMenuText(getActionTitle());
    }

    @NotNull
    public static String getRemoveDetails(File directory) {

        // `getAbsolutePath` resolves a relative `File` against the current working directory.
        return "This will not remove any files on disk. Only the link to '" + directory.getAbsolutePath() + "' will be removed from the project.";
    }

    @NotNull
    public static String getActionDescription() {

        return "Remove the selected working tree from the project.";
    }

    @NotNull
    public static String getActionTitle() {

        return "Remove Working Tree";
    }

    @NotNull
    public static String getConfirmMessage() {

        return "Are you sure to remove the selected working tree from the current project?";
    }

    @NotNull
    public static String getOkText() {

        return "Remove";
    }
}
