package norterex;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * UI delegate of the Q look and feel; it paints as MetalComboBoxUI with the Q defaults. UIManager creates
 * one per component through createUI.
 */
public final class QComboBoxUI extends MetalComboBoxUI {
  public static ComponentUI createUI(JComponent component) {
    return new QComboBoxUI();
  }
}
