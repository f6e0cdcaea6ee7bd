package norterex;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalButtonUI;

/**
 * UI delegate of the Q look and feel; it paints as MetalButtonUI with the Q defaults. UIManager creates
 * one per component through createUI.
 */
public final class QButtonUI extends MetalButtonUI {
  public static ComponentUI createUI(JComponent component) {
    return new QButtonUI();
  }
}
