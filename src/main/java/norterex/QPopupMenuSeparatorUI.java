package norterex;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalPopupMenuSeparatorUI;

/**
 * UI delegate of the Q look and feel; it paints as MetalPopupMenuSeparatorUI with the Q defaults. UIManager creates
 * one per component through createUI.
 */
public final class QPopupMenuSeparatorUI extends MetalPopupMenuSeparatorUI {
  public static ComponentUI createUI(JComponent component) {
    return new QPopupMenuSeparatorUI();
  }
}
