/*
 * Supplies the menu title, name and description for the push-commits action; the title is the name
 * passed through Resources.toMenuText.
 */
package norterex;

public final class PushCommitsStrings {
    public static String getPushCommitsTitle() {
        return Resources.toMenuText(getPushCommitsName());
    }

    public static String getPushCommitsDescription() {
        return "Push selected local commits to a remote repository.";
    }

    public static String getPushCommitsName() {
        return "Push Commits";
    }
}
