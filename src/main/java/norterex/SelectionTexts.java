/*
 * Fixed English titles and descriptions for two selection actions, one that selects committable
 * files and one that selects the deepest common directory of the selected files.
 */
package norterex;

public final class SelectionTexts {
    public static String getCommittableFilesTitle() {
        return "Select Committable Files";
    }

    public static String getCommittableFilesDescription() {
        return "Select all visible, committable files.";
    }

    public static String getSelectDirectoryTitle() {
        return "Select Directory";
    }

    public static String getSelectDirectoryDescription() {
        return "Select the deepest common directory for the selected files.";
    }
}
