/*
 * Fixed English texts for the open-working-tree action and wizard. Only the action name is
 * converted, being the menu form of the "Open Working Tree" key via `Resources.toMenuText`; the
 * title, description and project-name label are returned as they are.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class OpenWorkingTreeStrings {
    @NotNull
    public static String getActionName() {

        return Resources.toMenuText(getOpenWorkingTreeKey());
    }

    @NotNull
    public static String getActionDescription() {

        return "Open an existing or create a new Git working tree either in a new project, an existing one or add it to the current project.";
    }

    @NotNull
    public static String getActionTitle() {

        return "Git Working Tree";
    }

    @NotNull
    public static String getProjectNameLabel() {

        return "Project Name";
    }

    private static String getOpenWorkingTreeKey() {

        return "Open Working Tree";
    }
}
