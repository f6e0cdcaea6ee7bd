package norterex;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTreeUI;

/**
 * UI delegate of the Q look and feel; it paints as MetalTreeUI with the Q defaults. UIManager creates
 * one per component through createUI.
 */
public final class QTreeUI extends MetalTreeUI {
  public static ComponentUI createUI(JComponent component) {
    return new QTreeUI();
  }
}
