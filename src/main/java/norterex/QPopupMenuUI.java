package norterex;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

/**
 * UI delegate of the Q look and feel; it paints as BasicPopupMenuUI with the Q defaults. UIManager creates
 * one per component through createUI.
 */
public final class QPopupMenuUI extends BasicPopupMenuUI {
  public static ComponentUI createUI(JComponent component) {
    return new QPopupMenuUI();
  }
}
