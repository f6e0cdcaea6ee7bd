package norterex;

/**
 * Fixed texts for the reset-perspective action.
 */
public final class ResetPerspectiveText {

    /**
     * Name of the action used to reset the current perspective
     *
     * @return the name
     */
    public static String getName() {
        return "Reset to Default";
    }

    /**
     * Description of the action used to reset the current perspective
     *
     * @return description
     */
    public static String getDescription() {
        return "Reset the current perspective the its default layout.";
    }
}
