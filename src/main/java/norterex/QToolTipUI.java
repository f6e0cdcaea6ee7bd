package norterex;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolTipUI;

/**
 * UI delegate of the Q look and feel; it paints as MetalToolTipUI with the Q defaults. UIManager creates
 * one per component through createUI.
 */
public final class QToolTipUI extends MetalToolTipUI {
  public static ComponentUI createUI(JComponent component) {
    return new QToolTipUI();
  }
}
