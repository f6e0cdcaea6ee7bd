package norterex;

/**
 * The dialog kinds, each showing the option pane icon of the look and feel.
 */
public final class DialogTypes {
  public static final DialogType QUESTION = new DialogType("Question", "OptionPane.questionIcon");
  public static final DialogType WARNING = new DialogType("Warning", "OptionPane.warningIcon");

  private DialogTypes() {
  }
}
