/*
 * The short name serves as the untranslated key and the output prefix; only the title is
 * localized.
 */
package norterex;

/**
 * Texts for the unstage action.
 */
public final class UnstageTexts {
    public static String getTitle() {
        return CommonTexts.localize(getShortName());
    }

    public static String getDescription() {
        return "Remove the staged changes of the selected files from the Index.";
    }

    public static String getShortName() {
        return "Unstage";
    }
}
