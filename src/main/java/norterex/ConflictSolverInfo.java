/*
 * Name and description of the conflict solver action; only the name goes through localization.
 */
package norterex;

/**
 * Texts for the conflict solver action.
 */
public final class ConflictSolverInfo {
    public static String getName() {
        return CommonTexts.localize("Conflict Solver");
    }

    public static String getDescription() {
        return "Open the Conflict Solver for the selected conflicting file.";
    }
}
