package norterex;

/**
 * Texts for the open action, the first item of the Query menu.
 */
public final class QueryTexts {
    public static String getTitle() {
        return CommonTexts.localize("Open");
    }

    public static String getDescription() {
        return "Open the selected files in the configured editor.";
    }
}
