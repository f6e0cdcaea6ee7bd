package norterex;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

/**
 * UI delegate of the Q look and feel; it paints as MetalTabbedPaneUI with the Q defaults. UIManager creates
 * one per component through createUI.
 */
public final class QTabbedPaneUI extends MetalTabbedPaneUI {
  public static ComponentUI createUI(JComponent component) {
    return new QTabbedPaneUI();
  }
}
