/*
 * The localized label is the short label passed through CommonTexts.localize; DiscardAction uses
 * the short one as dialog title and output prefix.
 */
package norterex;

/**
 * Texts for the discard action.
 */
public final class DiscardTexts {
    public static String getLocalizedDiscardLabel() {
        return CommonTexts.localize(getShortDiscardLabel());
    }

    public static String getDescription() {
        return "Discard the local changes of the selected files and revert them to the Index or HEAD state.";
    }

    public static String getShortDiscardLabel() {
        return "Discard";
    }
}
