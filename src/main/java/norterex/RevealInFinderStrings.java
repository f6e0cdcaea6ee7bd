/*
 * Fixed texts for a reveal-in-Finder action; the action name is the title string, returned without
 * menu conversion.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class RevealInFinderStrings {
    @NotNull
    public static String getActionName() {

        return getActionTitle();
    }

    @NotNull
    public static String getActionDescription() {

        return "Reveal the selected file or directory in the Finder.";
    }

    @NotNull
    public static String getActionTitle() {

        return "Reveal in Finder";
    }
}
