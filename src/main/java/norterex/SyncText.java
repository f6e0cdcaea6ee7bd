/*
 * Fixed English texts for the sync action; getName returns the same string as getTitle, and
 * getShortName gives the short label.
 */
package norterex;

public final class SyncText {

  public static String getName() {
    return getTitle();
  }

  public static String getShortName() {
    return "Sync";
  }

  public static String getDescription() {
    return "Push local commits of the current branch and pull remote changes.";
  }

  public static String getTitle() {
    return "Synchronize";
  }
}
