package norterex;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

/**
 * UI delegate of the Q look and feel; it paints as BasicMenuUI with the Q defaults. UIManager creates
 * one per component through createUI.
 */
public final class QMenuUI extends BasicMenuUI {
  public static ComponentUI createUI(JComponent component) {
    return new QMenuUI();
  }
}
