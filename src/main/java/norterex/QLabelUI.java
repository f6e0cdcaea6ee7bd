package norterex;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLabelUI;

/**
 * UI delegate of the Q look and feel; it paints as MetalLabelUI with the Q defaults. UIManager creates
 * one per component through createUI.
 */
public final class QLabelUI extends MetalLabelUI {
  public static ComponentUI createUI(JComponent component) {
    return new QLabelUI();
  }
}
