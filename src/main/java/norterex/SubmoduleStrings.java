/*
 * Static texts for the submodule actions: titles, labels, hints and questions, two of which embed
 * a repository path. The dialogs and actions use several titles as PrefixLineFilter prefixes, for
 * example the initialize dialog title, the register title and the add title.
 */
package norterex;

/**
 * User-facing texts for submodule actions. Only some of them go through CommonTexts.translate; the
 * rest are returned as literal text.
 */
public final class SubmoduleStrings {
    /**
     * Translated, while getInitializeLabel returns the same word untranslated for the OK button.
     */
    public static String getInitializeTitle() {
        return CommonTexts.translate("Initialize");
    }

    public static String getInitializeDescription() {
        return "Initialize current/all submodules within the working tree.";
    }

    /**
     * Used both as the dialog title and as the output prefix for both initialize paths.
     */
    public static String getInitializeDialogTitle() {
        return "Initialize Submodules";
    }

    public static String getInitializeLabel() {
        return "Initialize";
    }

    /**
     * Same text as getUrlFieldLabel; SubmoduleConfigPanel uses the latter.
     */
    public static String getUrlLabel() {
        return "URL";
    }

    public static String getConfigureUrlTitle() {
        return "Configure URL to submodule";
    }

    public static String getCustomizeUrlHint() {
        return "You can customize the submodule\'s clone URL used in .git/config for your local setup.";
    }

    /**
     * Same text as getPullOneLabel.
     */
    public static String getPullRepositoryLabel() {
        return "Pull submodule repository";
    }

    /**
     * Same text as getPullAllLabel; InitSubmoduleOptionsPanel uses this one for its checkbox.
     */
    public static String getPullRepositoriesLabel() {
        return "Pull submodule repositories";
    }

    public static String getInitializeAllTitle() {
        return "Initialize all submodules";
    }

    public static String getInitializeInfo() {
        return "Submodule entries will be added to .git/config. You may customize the URLs afterwards or pull immediately.";
    }

    public static String getConfiguredMessage() {
        return "Submodules have been configured.";
    }

    /**
     * actions.describe supplies the fetch action's display name, which InitSubmoduleOperation
     * shows after configuring without pulling.
     */
    public static String getRunHint(TextDescriber actions) {
        String actionName = actions.describe(ActionIds.fetch);
        return "You may run " + actionName + " on individual submodules resp. the root directory now to clone the configured repositories.";
    }

    /**
     * Prefix for output of the register path in AddSubmoduleAction.
     */
    public static String getRegisterTitle() {
        return "Register Submodule";
    }

    public static String getRegisterNestedTitle() {
        return "Register nested root as submodule";
    }

    public static String getRegisterUrlHint() {
        return "Select the URL for the submodule to register.";
    }

    public static String getAddLabel() {
        return CommonTexts.translate("Add");
    }

    public static String getAddHint() {
        return "Add submodule resp. register currently selected nested root as submodule.";
    }

    public static String getUnregisterTitle() {
        return "Unregister Submodule";
    }

    public static String getUnregisterQuestion(RepoPath path) {
        // Uses the path's toString, whereas getSyncSubmoduleTitle formats the path through
        // RepoPath.toDisplayString().
        return "Do you want to unregister submodule \'" + path + "\'?";
    }

    public static String getUnregisterInfo() {
        return "All relevant files will be adjusted, you just have to finally commit modifications.";
    }

    public static String getUnregisterLabel() {
        return "Unregister";
    }

    public static String getUnregisterActionName() {
        return CommonTexts.translate("Unregister");
    }

    public static String getUnregisterHint() {
        return "Unregister the currently selected submodule.";
    }

    /**
     * Serves as both the AddSubmoduleDialog title and the output prefix of the add operation.
     */
    public static String getAddTitle() {
        return "Add Submodule";
    }

    public static String getUrlFieldLabel() {
        return "URL";
    }

    public static String getNameLabel() {
        return "Name";
    }

    public static String getSyncTitle() {
        return "Synchronize Submodules";
    }

    public static String getSyncAllTitle() {
        return "Synchronize all submodules";
    }

    public static String getSyncSubmoduleTitle(RepoPath path) {
        // Formats the path through RepoPath.toDisplayString, unlike the unregister and reset
        // questions.
        return "Synchronize submodule \'" + path.toDisplayString() + "\'";
    }

    public static String getSyncInfo() {
        return "Submodule entries will be updated in .git/config. You may customize the URLs afterwards or pull immediately.";
    }

    public static String getSyncSingleInfo() {
        return "The submodule entry will be updated in .git/config. You may customize the URL afterwards or pull immediately.";
    }

    public static String getSyncLabel() {
        return "Synchronize";
    }

    public static String getPullAllLabel() {
        return "Pull submodule repositories";
    }

    public static String getPullOneLabel() {
        return "Pull submodule repository";
    }

    public static String getSyncActionName() {
        return CommonTexts.translate("Synchronize");
    }

    public static String getSyncHint() {
        return "Synchronize submodule definitions.";
    }

    public static String getResetTitle() {
        return "Reset Submodule";
    }

    public static String getResetQuestion(RepoPath path) {
        // Embeds the path's toString, like the unregister question.
        return "Do you want to reset submodule \'" + path + "\' to the commit registered in repository?";
    }

    public static String getResetInfo() {
        return "The corresponding commit will be checked out, so the submodule content will fit to the registered commit.";
    }

    public static String getResetLabel() {
        return "Reset";
    }

    public static String getResetActionName() {
        return CommonTexts.translate("Reset");
    }

    public static String getResetHint() {
        return "Reset submodule to registered commit.";
    }
}
