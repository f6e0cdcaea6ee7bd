/*
 * Static display labels for the commit table columns; each column class passes one to its
 * superclass constructor as its header text.
 */
package norterex;

public final class ColumnNames {
  public static String shaLabel() {
    return "SHA ID";
  }

  public static String authorLabel() {
    return "Author";
  }

  public static String authorEmailLabel() {
    return "Author (Email)";
  }

  public static String dateLabel() {
    return "Date";
  }

  public static String committerLabel() {
    return "Committer";
  }

  public static String committerEmailLabel() {
    return "Committer (Email)";
  }

  public static String commitDateLabel() {
    return "Commit Date";
  }

  public static String messageLabel() {
    return "Message";
  }

  public static String svnRevLabel() {
    return "SVN Rev.";
  }
}
