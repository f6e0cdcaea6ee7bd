/*
 * Supplies the clone wizard's title, page labels and help lines; CloneWizardModel uses
 * getCloneLabel as its title.
 */
package norterex;

/**
 * Clone texts. Only getLocalizedCloneName goes through CommonTexts; the others return fixed English
 * strings.
 */
public final class CloneStrings {
    /**
     * Localizes the very text getCloneLabel returns, so the raw and localized names come from one
     * source.
     */
    public static String getLocalizedCloneName() {
        return CommonTexts.localize(getCloneLabel());
    }

    public static String getCloneDescription() {
        return "Create a new repository as a clone from an existing repository.";
    }

    public static String getGitWorkingTreeLabel() {
        return "Git Working Tree";
    }

    public static String getProjectNameLabel() {
        return "Project Name";
    }

    public static String getRemoteRepositoryLabel() {
        return "Remote Git or SVN repository";
    }

    public static String getLocalRepositoryLabel() {
        return "Local Git repository";
    }

    public static String getRepositoryUrlLabel() {
        return "Repository URL";
    }

    public static String getLocalDirectoryLabel() {
        return "Local Directory";
    }

    /**
     * Returned unlocalized; use getLocalizedCloneName where a translated name is wanted.
     */
    public static String getCloneLabel() {
        return "Clone";
    }

    public static String getRemoteUrlHelp() {
        return "Please specify the URL of the remote repository to be cloned.";
    }

    public static String getLocalRootHelp() {
        return "Please specify the root directory of a local Git repository.";
    }

    public static String getSvnMappingDescription() {
        return "Map SVN trunk, tags and branches to Git";
    }
}
