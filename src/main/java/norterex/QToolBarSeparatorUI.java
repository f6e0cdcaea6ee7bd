package norterex;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;

/**
 * UI delegate of the Q look and feel; it paints as BasicToolBarSeparatorUI with the Q defaults. UIManager creates
 * one per component through createUI.
 */
public final class QToolBarSeparatorUI extends BasicToolBarSeparatorUI {
  public static ComponentUI createUI(JComponent component) {
    return new QToolBarSeparatorUI();
  }
}
