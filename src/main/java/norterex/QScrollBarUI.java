package norterex;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollBarUI;

/**
 * UI delegate of the Q look and feel; it paints as MetalScrollBarUI with the Q defaults. UIManager creates
 * one per component through createUI.
 */
public final class QScrollBarUI extends MetalScrollBarUI {
  public static ComponentUI createUI(JComponent component) {
    return new QScrollBarUI();
  }
}
