package norterex;

/**
 * Texts for the action that manages the remotes of a repository.
 */
public final class RemotesTexts {
    public static String getTitle() {
        return CommonTexts.localize("Manage Remotes");
    }

    public static String getDescription() {
        return "Add or remove remote repositories of the selected working tree.";
    }
}
