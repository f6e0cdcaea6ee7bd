/*
 * Keeps the branch, tag, switch and tracking texts in one place. Several getters build on others,
 * so a change to one word flows into every getter that calls it.
 */
package norterex;

/**
 * Fixed English texts for branch and tag actions. The LabelText methods pass their word through
 * CommonTexts; the others return it unlocalized.
 */
public final class BranchStrings {
    /**
     * Returns the same text as getBranchManagerName, but the two are separate getters, so changing
     * one leaves the other as it is.
     */
    public static String getBranchManagerTitle() {
        return "Branch Manager";
    }

    public static String getBranchManagerDescription() {
        return "Show the Branch Manager which allows to rename or delete branches and tags.";
    }

    /**
     * Uses the same word that the add-branch dialogs use as the title of their overwrite question.
     */
    public static String getAddBranchLabelText() {
        return CommonTexts.localize(getAddBranchWord());
    }

    public static String getBranchWord() {
        return "Branch";
    }

    public static String getAddBranchDescription() {
        return "Add a new branch for the current commit.";
    }

    public static String getAddTagLabelText() {
        return CommonTexts.localize(getAddTagWord());
    }

    public static String getAddTagDescription() {
        return "Add a new tag for the current commit.";
    }

    public static String getSwitchLabelText() {
        return CommonTexts.localize(getSwitchWord());
    }

    public static String getSwitchWord() {
        return "Switch";
    }

    public static String getSwitchDescription() {
        return "Switch to a local (or remote) branch.";
    }

    public static String getNameWord() {
        return "Name";
    }

    public static String getBranchManagerName() {
        return "Branch Manager";
    }

    public static String getAddBranchWord() {
        return "Add Branch";
    }

    public static String getRenameBranchWord() {
        return "Rename Branch";
    }

    public static String getAddTagWord() {
        return "Add Tag";
    }

    public static String getSwitchBranchWord() {
        return "Switch Branch";
    }

    public static String getTrackedBranchWord() {
        return "Tracked Branch";
    }

    public static String getTagIdWord() {
        return "Tag ID";
    }

    public static String getSetTrackedBranchLabelText() {
        return CommonTexts.localize(getSetTrackedBranchWord());
    }

    public static String getSetTrackedBranchWord() {
        return "Set Tracked Branch";
    }

    /**
     * The arguments come as tracked then local, the reverse of their order in the text. For
     * ("origin/main", "main") it reads: Do you want to configure 'main' to track 'origin/main'?
     */
    public static String getTrackConfirmMessage(String trackedBranchName, String localBranchName) {
        return "Do you want to configure \'" + localBranchName + "\' to track \'" + trackedBranchName + "\'?";
    }

    public static String getTrackConfigNote() {
        return "The necessary configuration will be performed in the .git/config file.";
    }

    public static String getConfigureWord() {
        return "Configure";
    }

    public static String getResetTrackedLabelText() {
        return CommonTexts.localize(getResetTrackedWord());
    }

    public static String getResetTrackedWord() {
        return "Reset Tracked Branch";
    }

    /**
     * Example: for "dev" it gives: Do you want to reset tracking for 'dev'?
     */
    public static String getResetTrackingMessage(String localBranchName) {
        return "Do you want to reset tracking for \'" + localBranchName + "\'?";
    }

    public static String getResetWord() {
        return "Reset";
    }

    /**
     * Delegates to getTrackConfigNote, so both always return the same text.
     */
    public static String getTrackConfigNoteText() {
        return getTrackConfigNote();
    }

    public static String getSvnRepositoryLabel() {
        return "SVN Repository";
    }
}
