package norterex;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MouseInputListener;

/**
 * Mouse handling of a menu item: entering selects it, a release inside it clicks it through the
 * delegate, and every other button gesture goes to the menu selection manager.
 */
final class ThemedMenuItemMouseListener implements MouseInputListener {
  private static final int BUTTONS = InputEvent.BUTTON1_DOWN_MASK | InputEvent.BUTTON2_DOWN_MASK | InputEvent.BUTTON3_DOWN_MASK;

  private final ThemedMenuItemUI ui;

  ThemedMenuItemMouseListener(ThemedMenuItemUI ui) {
    this.ui = ui;
  }

  public void mouseClicked(MouseEvent e) {
    // Clicks are handled on release.
  }

  public void mousePressed(MouseEvent e) {
    // Clicks are handled on release.
  }

  public void mouseReleased(MouseEvent e) {
    JMenuItem item = (JMenuItem) e.getComponent();
    if (!item.isEnabled()) {
      return;
    }
    MenuSelectionManager manager = MenuSelectionManager.defaultManager();
    if (e.getX() >= 0 && e.getX() < item.getWidth() && e.getY() >= 0 && e.getY() < item.getHeight()) {
      ui.doClick(manager);
    } else {
      manager.processMouseEvent(e);
    }
  }

  public void mouseEntered(MouseEvent e) {
    MenuSelectionManager manager = MenuSelectionManager.defaultManager();
    if ((e.getModifiersEx() & BUTTONS) != 0) {
      manager.processMouseEvent(e);
    } else {
      manager.setSelectedPath(pathTo((JMenuItem) e.getComponent(), manager.getSelectedPath()));
    }
  }

  public void mouseExited(MouseEvent e) {
    MenuSelectionManager manager = MenuSelectionManager.defaultManager();
    if ((e.getModifiersEx() & BUTTONS) != 0) {
      manager.processMouseEvent(e);
      return;
    }
    // Leaving the item deselects it, but keeps the menus above it open.
    MenuElement[] path = manager.getSelectedPath();
    if (path.length > 1 && path[path.length - 1] == e.getComponent()) {
      MenuElement[] newPath = new MenuElement[path.length - 1];
      System.arraycopy(path, 0, newPath, 0, newPath.length);
      manager.setSelectedPath(newPath);
    }
  }

  public void mouseDragged(MouseEvent e) {
    MenuSelectionManager.defaultManager().processMouseEvent(e);
  }

  public void mouseMoved(MouseEvent e) {
    // Selection follows enter and exit.
  }

  /**
   * The selected path cut after the item's parent, with the item appended.
   */
  private static MenuElement[] pathTo(JMenuItem item, MenuElement[] oldPath) {
    Component parent = item.getParent();
    int length = oldPath.length;
    for (int i = oldPath.length - 1; i >= 0; i--) {
      if (oldPath[i].getComponent() == parent) {
        length = i + 1;
        break;
      }
    }
    MenuElement[] newPath = new MenuElement[length + 1];
    System.arraycopy(oldPath, 0, newPath, 0, length);
    newPath[length] = item;
    return newPath;
  }
}
