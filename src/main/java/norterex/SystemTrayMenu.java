/*
 * Builds the tray menu from four actions: createTrayMenu starts a builder with the show action.
 * populateMenu appends toggle and sync, then exit, calling updateSeparatorState between groups
 * before returning the Swing menu.
 */
package norterex;

import javax.swing.JMenu;

public final class SystemTrayMenu {

  private final BaseAction showItem;
  private final BaseAction toggleItem;
  private final BaseAction syncItem;
  private final BaseAction exitItem;

  public SystemTrayMenu(BaseAction showItem, BaseAction toggleItem,
                        BaseAction syncItem, BaseAction exitItem) {
    this.showItem = showItem;
    this.toggleItem = toggleItem;
    this.syncItem = syncItem;
    this.exitItem = exitItem;
  }

  public MenuBuilder createTrayMenu() {
    MenuBuilder menu = new MenuBuilder("System Tray", false);
    menu.addAction(showItem);
    menu.updateSeparatorState();
    return menu;
  }

  public JMenu populateMenu(MenuBuilder menu) {
    menu.updateSeparatorState();
    menu.addAction(toggleItem);
    menu.addAction(syncItem);
    menu.updateSeparatorState();
    menu.addAction(exitItem);
    return menu.getMenu();
  }

}
