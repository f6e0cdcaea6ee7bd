/*
 * Constant user-facing texts for pulling, fetching and submodule prompts, each returned by a
 * static getter.
 */
package norterex;

/**
 * User-visible texts for the pull and fetch UI. Only getLocalizedPullName passes its text through
 * CommonTexts; all other getters return plain text.
 */
public final class PullStrings {

  /**
   * Same text as getPullName and the dialog title, but localized through CommonTexts.
   */
  public static String getLocalizedPullName() {
    return CommonTexts.localize(getPullTitle());
  }

  public static String getPullName() {
    return getPullTitle();
  }

  public static String getPullDescription() {
    return "Pull commits from a remote repository.";
  }

  public static String getNoRemoteMessage() {
    return "No remote repository has been found.";
  }

  public static String getRemoteConfigHint() {
    return "The remote repository can be configured in .git/config.";
  }

  /**
   * Shared by the pull dialog title, getPullName and getLocalizedPullName.
   */
  public static String getPullTitle() {
    return "Pull";
  }

  /**
   * Title of the pull dialog's remote chooser.
   */
  public static String getRemoteRepositoryTitle() {
    return "Remote Repository";
  }

  /**
   * Text of the pull dialog's OK button.
   */
  public static String getPullAction() {
    return "Pull";
  }

  public static String getFetchMergeCommitText() {
    return "Fetch, merge and commit";
  }

  public static String getFetchMergeText() {
    return "Fetch and merge";
  }

  public static String getFetchRebaseText() {
    return "Fetch and rebase";
  }

  public static String getFetchText() {
    return "Fetch";
  }

  public static String getFetchMergeRebaseText() {
    return "Fetch and merge/rebase";
  }

  /**
   * Merge radio label for a Git remote whose repository merge type is not REBASE.
   */
  public static String getMergeFetchedText() {
    return "Merge fetched remote changes";
  }

  /**
   * Merge radio label when several repositories are pulled or no repository state is known.
   */
  public static String getMergeRebaseFetchedText() {
    return "Merge/rebase fetched remote changes";
  }

  /**
   * Merge radio label for SVN remotes and for repositories whose merge type is REBASE.
   */
  public static String getRebaseOntoFetchedText() {
    return "Rebase local branch onto fetched changes";
  }

  public static String getCommitMergedText() {
    return "Commit merged remote changes";
  }

  /**
   * Labels of the dialog's submodule checkboxes; the init label reads as a continuation of this
   * update label, which sits directly above it.
   */
  public static String getUpdateSubmodulesText() {
    return "Update registered Submodules";
  }

  public static String getInitNewSubmodulesText() {
    return "And initialize new Submodules";
  }

  public static String getPruneObsoleteText() {
    return "Prune obsolete remote tracked branches";
  }

  /**
   * Label of the fetch-only radio.
   */
  public static String getJustFetchText() {
    return "Just fetch changes";
  }

  public static String getPullCaption() {
    return "Pull";
  }

  public static String getPullSubmoduleTitle() {
    return "Pull Submodule";
  }

  /**
   * Inserts the path's display string between single quotes.
   */
  public static String getPullSubmoduleQuestion(RepoPath path) {
    return "Do you want to pull submodule '" + path.toDisplayString() + "'?";
  }

  public static String getSubmoduleInitText() {
    return "The git infrastructure for this submodule will be initialized"
        + " and all commits will be pulled.";
  }

  public static String getPullButtonText() {
    return "Pull";
  }

  public static String getAlwaysFetchSubmoduleText() {
    return "Always fetch new commits, tags and branches from submodule";
  }
}
