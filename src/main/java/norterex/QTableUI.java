package norterex;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * UI delegate of the Q look and feel; it paints as BasicTableUI with the Q defaults. UIManager creates
 * one per component through createUI.
 */
public final class QTableUI extends BasicTableUI {
  public static ComponentUI createUI(JComponent component) {
    return new QTableUI();
  }
}
