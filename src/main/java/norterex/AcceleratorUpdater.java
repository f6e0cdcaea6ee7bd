/*
 * A deferred task that moves a menu item's key binding from one keystroke to another. It passes
 * the item's input map to the owning MenuItemAction's replaceKeyBinding.
 */
package norterex;

import javax.swing.InputMap;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

class AcceleratorUpdater implements Runnable {
  final JMenuItem menuItem;
  final KeyStroke keyStroke;
  final KeyStroke newKeyStroke;
  final MenuItemAction owner;

  AcceleratorUpdater(MenuItemAction owner, JMenuItem menuItem, KeyStroke keyStroke, KeyStroke newKeyStroke) {
    this.owner = owner;
    this.menuItem = menuItem;
    this.keyStroke = keyStroke;
    this.newKeyStroke = newKeyStroke;
  }

  public void run() {
    // The value 2 is JComponent.WHEN_IN_FOCUSED_WINDOW, so the map for that condition is the one
    // searched.
    InputMap imap = this.menuItem.getInputMap(2);
    this.owner.replaceKeyBinding(imap, this.keyStroke, this.newKeyStroke);
  }
}
