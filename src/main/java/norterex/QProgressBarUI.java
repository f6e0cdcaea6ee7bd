package norterex;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalProgressBarUI;

/**
 * UI delegate of the Q look and feel; it paints as MetalProgressBarUI with the Q defaults. UIManager creates
 * one per component through createUI.
 */
public final class QProgressBarUI extends MetalProgressBarUI {
  public static ComponentUI createUI(JComponent component) {
    return new QProgressBarUI();
  }
}
