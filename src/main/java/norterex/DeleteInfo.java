/*
 * Gives the delete action its fixed title and description; the name is the title passed through
 * CommonTexts.localize.
 */
package norterex;

/**
 * Texts for the delete action.
 */
public final class DeleteInfo {
    /**
     * Changing getTitle also changes this name.
     */
    public static String getName() {
        return CommonTexts.localize(getTitle());
    }

    public static String getDescription() {
        return "Delete the selected files or directories from disk.";
    }

    public static String getTitle() {
        return "Delete";
    }
}
