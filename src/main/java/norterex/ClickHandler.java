/*
 * Mouse handler that, on any click, moves focus to the first component of the dockable panel model
 * it was created for.
 */
package norterex;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class ClickHandler extends MouseInputAdapter {
  final DockablePanelModel menuItem;
  final DockingPanel owner;

  ClickHandler(DockingPanel owner0, DockablePanelModel menuItem0) {
    owner = owner0;
    menuItem = menuItem0;
  }

  public void mouseClicked(MouseEvent e) {
    DockingPanel.focusFirstComponent(menuItem);
  }
}
