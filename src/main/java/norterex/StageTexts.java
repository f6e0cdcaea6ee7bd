/*
 * Supplies the stage action's texts; the title is the short name passed through localization.
 */
package norterex;

/**
 * Texts for the stage action.
 */
public final class StageTexts {
    public static String getTitle() {
        return CommonTexts.localize(getShortName());
    }

    public static String getDescription() {
        return "Stage the selected files for the next commit.";
    }

    public static String getShortName() {
        return "Stage";
    }
}
