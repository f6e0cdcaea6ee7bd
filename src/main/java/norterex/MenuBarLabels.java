/*
 * Holds the fixed English menu labels as static getters. Each getter returns the same literal on
 * every call, keeps no state and can be called in any order.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Fixed English menu labels.
 */
public final class MenuBarLabels {
    @NotNull
    public static String getExit() {
        return "Exit";
    }

    @NotNull
    public static String getExitDescription() {
        // Same text as the QuitCommand description in NorteRexContext; change both together.
        return "Exit NorteRex.";
    }

    @NotNull
    public static String getProject() {
        return "Project";
    }

    /**
     * The conflict solver's menu bar uses this text as the title of its last menu.
     */
    @NotNull
    public static String getWindow() {
        return "Window";
    }

    @NotNull
    public static String getRemote() {
        return "Remote";
    }

    @NotNull
    public static String getLocal() {
        return "Local";
    }

    @NotNull
    public static String getView() {
        return "View";
    }

    @NotNull
    public static String getEdit() {
        return "Edit";
    }

    @NotNull
    public static String getQuery() {
        return "Query";
    }

    @NotNull
    public static String getGoTo() {
        return "Go To";
    }

    /**
     * These getters return bare words with no mnemonic marker, so the label text is exactly what
     * the menu shows.
     */
    @NotNull
    public static String getFile() {
        return "File";
    }

    @NotNull
    public static String getBranch() {
        return "Branch";
    }

    @NotNull
    public static String getChanges() {
        return "Changes";
    }

    @NotNull
    public static String getHelp() {
        return "Help";
    }

    @NotNull
    public static String getSubmodule() {
        return "Submodule";
    }

    @NotNull
    public static String getOutput() {
        return "Output";
    }
}
