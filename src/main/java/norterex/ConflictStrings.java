/*
 * Label and description of the resolve action; only the label is localized.
 */
package norterex;

/**
 * Texts for the resolve action.
 */
public final class ConflictStrings {
    public static String localizedResolveLabel() {
        return CommonTexts.localize("Resolve");
    }

    public static String resolveDescription() {
        return "Mark the selected conflicting files as resolved.";
    }
}
