/*
 * Static texts for the log window's labels and tooltips. Only getLocalizedCompareWithWorkingTree
 * and getOtherBranchesLabel go through CommonTexts.localize; every other getter returns a fixed or
 * formatted English string. getLogTitle and getLogName both delegate to getLogLabel, so changing
 * that one string renames all three.
 */
package norterex;

/**
 * User-visible texts of the log window. Only some are passed through CommonTexts; the rest are
 * returned unchanged.
 */
public final class LogStrings {

  public static String getLogTitle() {
    return getLogLabel();
  }

  public static String getLogName() {
    return getLogLabel();
  }

  public static String getLogTooltip() {
    return "Show log/history for selected file/directory.";
  }

  public static String getLogLabel() {
    return "Log";
  }

  public static String getCommitsLabel() {
    return "Commits";
  }

  public static String getDetailsLabel() {
    return "Details";
  }

  public static String getMessageLabel() {
    return "Message";
  }

  public static String getFilesLabel() {
    return "Files";
  }

  public static String getLocalizedCompareWithWorkingTree() {
    // Localizes the same text that getCompareWithWorkingTreeLabel returns unlocalized, so the two
    // always stay in step.
    return CommonTexts.localize(getCompareWithWorkingTreeLabel());
  }

  public static String getCompareTooltip() {
    return "Compare selected file with current working tree file.";
  }

  public static String getCompareWithWorkingTreeLabel() {
    return "Compare with Working Tree";
  }

  public static String getCompareLabel() {
    return "Compare";
  }

  /**
   * Inserts toolLabel verbatim between quotes; for example, "Commits" gives: Select the 'Commits'
   * tool window.
   */
  public static String getSelectToolTip(String toolLabel) {
    return "Select the '" + toolLabel + "' tool window.";
  }

  /**
   * Plain concatenation, so a null branchName produces the text "Changes of null".
   */
  public static String getChangesOf(String branchName) {
    return "Changes of " + branchName;
  }

  public static String getChangesLabel() {
    return "Changes";
  }

  public static String getOtherBranchesLabel() {
    return CommonTexts.localize("Other Branches");
  }

  public static String getOtherBranchesTooltip() {
    return "Select other branches for which to show commits.";
  }

}
