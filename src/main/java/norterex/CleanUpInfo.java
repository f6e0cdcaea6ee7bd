package norterex;

/**
 * Texts for the repository clean-up (git gc) action.
 */
public final class CleanUpInfo {
    public static String getName() {
        return CommonTexts.localize("Clean Up");
    }

    public static String getDescription() {
        return "Clean up the repository (git gc) to optimize its size and performance.";
    }
}
