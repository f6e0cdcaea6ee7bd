package norterex;

/**
 * Texts for the ignore action.
 */
public final class IgnoreTexts {
    public static String getLocalizedIgnoreLabel() {
        return Localizer2.localize("Ignore");
    }

    public static String getDescription() {
        return "Add the selected untracked files to an ignore list (.gitignore).";
    }
}
