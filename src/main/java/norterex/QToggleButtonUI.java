package norterex;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToggleButtonUI;

/**
 * UI delegate of the Q look and feel; it paints as MetalToggleButtonUI with the Q defaults. UIManager creates
 * one per component through createUI.
 */
public final class QToggleButtonUI extends MetalToggleButtonUI {
  public static ComponentUI createUI(JComponent component) {
    return new QToggleButtonUI();
  }
}
