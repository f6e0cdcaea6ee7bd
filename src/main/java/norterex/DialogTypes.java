package norterex;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;

/**
 * The dialog kinds, each showing the option pane icon of the look and feel.
 */
public final class DialogTypes {
  public static final DialogType QUESTION = new DialogType("Question", "OptionPane.questionIcon");
  public static final DialogType WARNING = new DialogType("Warning", "OptionPane.warningIcon");
  public static final DialogType ERROR = new DialogType("Error", "OptionPane.errorIcon");

  private DialogTypes() {
  }

  /**
   * A label showing the icon of the kind, aligned to the top.
   */
  @NotNull
  public static JComponent icon(@NotNull DialogType type) {
    JLabel label = new JLabel(type.getIcon());
    label.setVerticalAlignment(JLabel.TOP);
    return label;
  }
}
