package norterex;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalSplitPaneUI;

/**
 * UI delegate of the Q look and feel; it paints as MetalSplitPaneUI with the Q defaults. UIManager creates
 * one per component through createUI.
 */
public final class QSplitPaneUI extends MetalSplitPaneUI {
  public static ComponentUI createUI(JComponent component) {
    return new QSplitPaneUI();
  }
}
