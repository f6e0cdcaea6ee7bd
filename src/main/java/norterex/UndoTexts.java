/*
 * Fixed English strings for the undo-last-commit action, including the confirmation text that
 * changes when the commit was already pushed.
 */
package norterex;

import java.text.DateFormat;

public final class UndoTexts
{
  public static String getLabel()
  {
    return CommonTexts.localize(getActionName());
  }

  public static String getDescription()
  {
    return "Undo the last commit by putting the committed file back to the index.";
  }

  public static String getActionName()
  {
    return "Undo Last Commit";
  }

  public static String getCantUndoMessage()
  {
    return "Can't undo the last commit.";
  }

  public static String getNoCommitMessage()
  {
    return "There is no commit to undo.";
  }

  public static String getConfirmMessage(boolean warn)
  {
    return warn ? "Are you sure to undo the last, already pushed commit?" : "Are you sure to undo the last local commit?";
  }

  /**
   * For a pushed commit the text starts with a warning paragraph. It then has Message, Author and
   * Date lines, with the date formatted by the given format, and a closing note that the files
   * return to the staged state.
   */
  public static String buildCommitDetails(CommitData info, boolean alreadyPushed, DateFormat dateFormat)
  {
    StringBuilder buffer = new StringBuilder();
    if (alreadyPushed)
      buffer.append("Undoing an already pushed commit might cause serious problems!\n\n");
    buffer.append("Message: ").append(info.getShortMessage()).append("\nAuthor: ").append(info.getAuthorName()).append("\nDate: ");
    buffer.append(dateFormat.format(info.getAuthorDate()));
    buffer.append("\n\nThe committed files will be put back into the staged state.");
    return buffer.toString();
  }

  public static String getUndoButtonText()
  {
    return "Undo";
  }
}
