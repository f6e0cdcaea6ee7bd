/*
 * Fixed English texts for the preferences action and dialog title and for the Git executable page.
 */
package norterex;

public final class PreferencesStrings {

    public static String getTitle() {
        return "Preferences";
    }

    public static String getDescription() {
        return "Edit the preferences.";
    }

    public static String getGitExecutableName() {
        return "Git Executable";
    }
}
