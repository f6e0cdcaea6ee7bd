package norterex;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTextFieldUI;

/**
 * UI delegate of the Q look and feel; it paints as MetalTextFieldUI with the Q defaults. UIManager creates
 * one per component through createUI.
 */
public final class QTextFieldUI extends MetalTextFieldUI {
  public static ComponentUI createUI(JComponent component) {
    return new QTextFieldUI();
  }
}
