/*
 * Supplies the ignore action's label, localized through CommonTexts, and its fixed English
 * description.
 */
package norterex;

/**
 * Texts for the ignore action.
 */
public final class IgnoreTexts {
    public static String getLocalizedIgnoreLabel() {
        return CommonTexts.localize("Ignore");
    }

    public static String getDescription() {
        return "Add the selected untracked files to an ignore list (.gitignore).";
    }
}
