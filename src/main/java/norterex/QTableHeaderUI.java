package norterex;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;

/**
 * UI delegate of the Q look and feel; it paints as BasicTableHeaderUI with the Q defaults. UIManager creates
 * one per component through createUI.
 */
public final class QTableHeaderUI extends BasicTableHeaderUI {
  public static ComponentUI createUI(JComponent component) {
    return new QTableHeaderUI();
  }
}
