/*
 * Fixed English texts for the add-branch dialogs, including the overwrite question, which is built
 * from the branch name.
 */
package norterex;

public final class AddBranchStrings {
    public static String getAddBranchHint() {
        return "Add branch to current HEAD commit";
    }

    public static String getBranchNameHint() {
        return "Enter the name of the local branch to create.";
    }

    public static String getBranchLabel() {
        return "Branch";
    }

    public static String getSwitchToBranchLabel() {
        return "Switch to branch";
    }

    public static String getAddBranchTitle() {
        return "Add Branch";
    }

    public static String getBranchNameEditHint() {
        return "Enter the name of the local branch.";
    }

    /**
     * Example: for branchName "dev" the text is: The branch 'dev' already exists. Do you want to
     * overwrite it?
     */
    public static String getBranchExistsMessage(String branchName) {
        return "The branch \'" + branchName + "\' already exists. Do you want to overwrite it?";
    }

    public static String getOverwriteHint() {
        // The choose label is fetched from CommonTexts on every call.
        return "Click \'" + CommonTexts.getChooseLabel() + "\' to choose a different branch name.";
    }

    public static String getOverwriteLabel() {
        return "Overwrite";
    }
}
