package norterex;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalRadioButtonUI;

/**
 * UI delegate of the Q look and feel; it paints as MetalRadioButtonUI with the Q defaults. UIManager creates
 * one per component through createUI.
 */
public final class QRadioButtonUI extends MetalRadioButtonUI {
  public static ComponentUI createUI(JComponent component) {
    return new QRadioButtonUI();
  }
}
