package norterex;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextAreaUI;

/**
 * UI delegate of the Q look and feel; it paints as BasicTextAreaUI with the Q defaults. UIManager creates
 * one per component through createUI.
 */
public final class QTextAreaUI extends BasicTextAreaUI {
  public static ComponentUI createUI(JComponent component) {
    return new QTextAreaUI();
  }
}
