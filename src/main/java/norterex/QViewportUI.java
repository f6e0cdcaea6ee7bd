package norterex;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicViewportUI;

/**
 * UI delegate of the Q look and feel; it paints as BasicViewportUI with the Q defaults. UIManager creates
 * one per component through createUI.
 */
public final class QViewportUI extends BasicViewportUI {
  public static ComponentUI createUI(JComponent component) {
    return new QViewportUI();
  }
}
