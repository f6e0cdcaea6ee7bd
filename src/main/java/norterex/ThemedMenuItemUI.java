/*
 * A basic menu item delegate whose mouse handling is replaced by a ThemedMenuItemMouseListener
 * built around this delegate; doClick is made public with its behaviour unchanged.
 */
package norterex;

import javax.swing.JComponent;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

public final class ThemedMenuItemUI extends BasicMenuItemUI {
  private ThemedMenuItemUI() {
  }

  /**
   * The constructor is private, so createUI is the only way to get a delegate, and each call
   * returns a new one.
   */
  public static ComponentUI createUI(JComponent component) {
    return new ThemedMenuItemUI();
  }

  @Override
  protected MouseInputListener createMouseInputListener(JComponent component) {
    return new ThemedMenuItemMouseListener(this);
  }

  @Override
  public void doClick(MenuSelectionManager selectionManager) {
    super.doClick(selectionManager);
  }
}
