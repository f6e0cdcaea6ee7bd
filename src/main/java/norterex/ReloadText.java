/*
 * Fixed English strings for the reload action: its title, menu label and description.
 */
package norterex;

final class ReloadText {

    public static String getTitle() {
        return "Reload";
    }

    public static String getLabel() {
        return "Reload";
    }

    public static String getDescription() {
        return "Reload content from file system and recompare.";
    }

}
