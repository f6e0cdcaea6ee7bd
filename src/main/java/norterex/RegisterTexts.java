package norterex;

/**
 * Texts for the register (licence) action.
 */
public final class RegisterTexts {
    public static String getTitle() {
        return CommonTexts.localize("Register");
    }

    public static String getDescription() {
        return "Enter or change the licence information.";
    }
}
