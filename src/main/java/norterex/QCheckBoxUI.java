package norterex;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalCheckBoxUI;

/**
 * UI delegate of the Q look and feel; it paints as MetalCheckBoxUI with the Q defaults. UIManager creates
 * one per component through createUI.
 */
public final class QCheckBoxUI extends MetalCheckBoxUI {
  public static ComponentUI createUI(JComponent component) {
    return new QCheckBoxUI();
  }
}
