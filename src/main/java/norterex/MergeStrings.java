package norterex;

/**
 * Labels used by the merge action and dialog.
 */
public final class MergeStrings {

    public static String getTitle() {
        // Only the title goes through CommonTexts. The other strings are returned as written.
        return CommonTexts.localize(getMergeLabel());
    }

    public static String getActionName() {
        return getMergeLabel();
    }

    public static String getDescription() {
        return "Merge changes from other branches.";
    }

    public static String getMergeLabel() {
        return "Merge";
    }

    public static String getDialogTitle() {
        return "Merge";
    }

    public static String getCherryPickLabel() {
        return "Only the selected commits (cherry-pick)";
    }
}
