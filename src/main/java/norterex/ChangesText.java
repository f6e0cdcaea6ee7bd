/*
 * Supplies the fixed English strings for the changes view: its name, description, window title,
 * the labels of the three comparison choices and the compare button.
 */
package norterex;

public final class ChangesText {
  /**
   * The title is the same text as the window title.
   */
  public static String getTitle() {
    return getWindowTitle();
  }

  public static String getName() {
    return "Changes";
  }

  public static String getDescription() {
    return "Show local changes.";
  }

  public static String getWindowTitle() {
    return "Show Changes";
  }

  public static String getIndexAndWorkingTreeLabel() {
    return "Modifications in Index and working tree";
  }

  public static String getSelectHint() {
    return "Select which file states should be compared.";
  }

  public static String getIndexVsWorkingTreeLabel() {
    return "Index vs. Working Tree";
  }

  public static String getHeadVsWorkingTreeLabel() {
    return "HEAD vs. Working Tree";
  }

  public static String getHeadVsIndexLabel() {
    return "HEAD vs. Index";
  }

  public static String getCompareAction() {
    return "Compare";
  }
}
