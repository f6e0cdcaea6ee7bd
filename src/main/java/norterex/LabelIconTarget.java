/*
 * Adapts a JLabel to IconTarget so that GravatarCache can set a label's icon; getLabel returns the
 * wrapped label.
 */
package norterex;

import javax.swing.Icon;
import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;

public final class LabelIconTarget implements IconTarget {
  public LabelIconTarget(@NotNull JLabel label) {
    this.label = label;
  }

  public void setIcon(Icon icon) {
    label.setIcon(icon);
  }

  public JLabel getLabel() {
    return label;
  }

  @NotNull
  private final JLabel label;
}
