package norterex;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;

/**
 * UI delegate of the Q look and feel; it paints as BasicPasswordFieldUI with the Q defaults. UIManager creates
 * one per component through createUI.
 */
public final class QPasswordFieldUI extends BasicPasswordFieldUI {
  public static ComponentUI createUI(JComponent component) {
    return new QPasswordFieldUI();
  }
}
