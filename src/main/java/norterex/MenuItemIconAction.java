/*
 * A menu item binding that also shows the action's small icon. The icon is set after the base sync
 * and on each SmallIcon change, and every other property is handed to MenuItemAction.
 */
package norterex;

import javax.swing.Icon;
import javax.swing.JMenuItem;

import org.jetbrains.annotations.NotNull;

final class MenuItemIconAction extends MenuItemAction {
  public MenuItemIconAction(@NotNull JMenuItem button, @NotNull BaseAction action) {
    super(button, action);
  }

  @Override
  public void syncWithAction() {
    super.syncWithAction();
    // The icon is replayed through the change handler so the initial and later values share one
    // path.
    handlePropertyChange("SmallIcon", null, ActionProperties.getSmallIcon(this.action));
  }

  @Override
  protected void handlePropertyChange(String ev, Object oldValue, Object newValue) {
    JMenuItem b = (JMenuItem) getButton();
    if (ev.equals("SmallIcon")) {
      b.setIcon((Icon) newValue);
    } else {
      super.handlePropertyChange(ev, oldValue, newValue);
    }

  }
}
