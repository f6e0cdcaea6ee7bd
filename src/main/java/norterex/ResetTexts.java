/*
 * Fixed English texts for the reset action and its dialog: names, a description, and for each of
 * the mixed, soft and hard modes a description plus a warning or detail line.
 */
package norterex;

public final class ResetTexts {
  public static String getTitle() {
  // The menu title is derived from getName through Resources.toMenuText, so the two stay in step.
  return Resources.toMenuText(getName());
}

  public static String getName() {
    return "Reset";
  }

  public static String getDescription() {
  return "Reset current HEAD to another commit.";
}

  public static String getShortName() {
  return "Reset";
}

  public static String getMixedDescription() {
  return "Make the Index identical to the selected commit - \'mixed\'";
}

  public static String getMixedWarning() {
  return "Current staged changes will be lost!";
}

  public static String getSoftDescription() {
  return "Don\'t change the Index or working tree - \'soft\'";
}

  public static String getSoftDetail() {
  return "The Index will show all changes between the previous HEAD and the selected commit.";
}

  public static String getHardDescription() {
  return "Set the Index and working tree to the state of the selected commit - \'hard\'";
}

  public static String getHardWarning() {
  return "Current staged and local changes will be lost!";
}

  public static String getDialogTitle() {
  return "Reset to a commit";
}

  public static String getDialogMessage() {
  return "Select a commit to reset the working tree and Index to.";
}
}
