/*
 * Fixed English strings for the remove action's menu entry, dialogs and confirmation prompt.
 */
package norterex;

/**
 * Texts for the remove action. Only getLabel runs through CommonTexts.
 */
public final class RemoveTexts
{
  public static String getLabel()
  {
    return CommonTexts.localize(getActionName());
  }

  public static String getActionName()
  {
    // The action name is the same text as the remove label.
    return getRemoveLabel();
  }

  public static String getDescription()
  {
    return "Remove selected files or directories from repository.";
  }

  public static String getDeleteLocalLabel()
  {
    return "Delete local files";
  }

  public static String getRemoveLabel()
  {
    return "Remove";
  }

  public static String getConfirmLabel()
  {
    // Used for the confirm button; it has the same text as the remove label.
    return "Remove";
  }

  public static String getUntrackedDirPrompt(String path)
  {
    return "Do you really want to remove the untracked directory '" + path + "'?";
  }

  public static String getDeleteWarning()
  {
    return "All local files will be deleted and this deletion can't be undone anymore.";
  }
}
