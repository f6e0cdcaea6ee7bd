/*
 * Gives each JPanel added to a container the shared tab padding border if it has none, and on
 * removal takes that border off again.
 */
package norterex;

import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JPanel;

final class PanelBorderListener implements ContainerListener {
  public void componentAdded(ContainerEvent event) {
    Component child = event.getChild();
    if (!(child instanceof JPanel)) {
      return;
    }

    JPanel panel = (JPanel)child;
    if (panel.getBorder() == null) {
      panel.setBorder(ThemedTabbedPaneUI.PANEL_BORDER);
    }
  }

  public void componentRemoved(ContainerEvent event) {
    Component child = event.getChild();
    if (!(child instanceof JPanel)) {
      return;
    }

    JPanel panel = (JPanel)child;
    // Identity check, so a border the panel set for itself is never cleared.
    if (panel.getBorder() == ThemedTabbedPaneUI.PANEL_BORDER) {
      panel.setBorder(null);
    }
  }
}
