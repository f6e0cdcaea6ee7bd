package norterex;

/**
 * Texts for the project manager action.
 */
public final class ProjectTexts {
    public static String getTitle() {
        return "Project Manager";
    }
}
