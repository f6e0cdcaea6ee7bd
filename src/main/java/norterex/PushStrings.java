/*
 * Supplies the fixed labels, titles and descriptions used by the push dialogs and actions. Menu
 * labels and titles go through Resources.toMenuText, and two checkbox or radio labels go through
 * UiText.format. Other strings are returned as plain literals.
 */
package norterex;

public final class PushStrings {
    public static String getPushLabel() {
        return Resources.toMenuText("Push");
    }

    public static String getPushDescription() {
        return "Push local commits to the remote origin repository.";
    }

    public static String getPushButtonText() {
        return "Push";
    }

    /**
     * Derived from getPushAdvancedName, so the menu title and the advanced dialog's title use the
     * same words.
     */
    public static String getPushAdvancedTitle() {
        return Resources.toMenuText(getPushAdvancedName());
    }

    public static String getPushAdvancedDescription() {
        return "Push local commits to a remote repository, allowing to choose the target repository or to push certain tags and branches.";
    }

    public static String getPushDialogTitle() {
        return "Push";
    }

    public static String getPushAdvancedName() {
        return "Push Advanced";
    }

    public static String getTargetRepositoryLabel() {
        return "Target Repository";
    }

    public static String getPushActionName() {
        return "Push";
    }

    /**
     * The single-repository panel uses the "Push ..." wording, while the multi-repository dialog
     * uses the shorter current-branch, HEAD and matching labels below.
     */
    public static String getPushCurrentBranchLabel() {
        return "Push current branch";
    }

    public static String getCurrentBranchLabel() {
        return "Current branch";
    }

    public static String getHeadLabel() {
        return "HEAD";
    }

    public static String getPushMatchingBranchesLabel() {
        return "Push all \"matching\" branches (already existing remotely)";
    }

    public static String getMatchingBranchesLabel() {
        return "All \"matching\" branches (already existing remotely)";
    }

    /**
     * Passed through UiText.format, like the non-default remote branch label.
     */
    public static String getPushSelectedLabel() {
        return UiText.format("Push selected branches or tags");
    }

    public static String getPushOriginDescription() {
        return "Push local commits to the remote origin repository";
    }

    public static String getPushRemoteDescription() {
        return "Push local commits to a remote repository";
    }

    public static String getSelectLocalBranchesHint() {
        return "Select which local branch(es) should be pushed to the origin repository.";
    }

    public static String getSelectBranchesDescription() {
        return "Select the local branches or tags to push and where to push them.";
    }

    public static String getNonDefaultRemoteBranchLabel() {
        return UiText.format("Into a non-default remote branch");
    }

    public static String getForcePushLabel() {
        return "Force pushing (even if it's not fast-forward)";
    }
}
