package norterex;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicEditorPaneUI;

/**
 * UI delegate of the Q look and feel; it paints as BasicEditorPaneUI with the Q defaults. UIManager creates
 * one per component through createUI.
 */
public final class QEditorPaneUI extends BasicEditorPaneUI {
  public static ComponentUI createUI(JComponent component) {
    return new QEditorPaneUI();
  }
}
