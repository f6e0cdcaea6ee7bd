/*
 * A Windows tabbed-pane delegate that, for tabs placed on top, reports the maximum tab width as
 * the width of all tabs together plus the tab-area side insets. It also adds one shared
 * PanelBorderListener to each tab pane it installs on, so JPanels added as tabs get PANEL_BORDER
 * padding, and it removes the listener on uninstall.
 */
package norterex;

import com.sun.java.swing.plaf.windows.WindowsTabbedPaneUI;

import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ContainerListener;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;

public final class ThemedTabbedPaneUI extends WindowsTabbedPaneUI {
  private static final ContainerListener tabListener = new PanelBorderListener();

  static final EmptyBorder PANEL_BORDER = new EmptyBorder(6, 6, 6, 6);

  public static ComponentUI createUI(JComponent component) {
    return new ThemedTabbedPaneUI();
  }

  @Override
  protected int calculateMaxTabWidth(int tabPlacement) {
    // Example: two tabs 40 and 60 pixels wide, with tab-area insets of 2 left and 2 right, give
    // 104; with no tabs only the insets, here 4, are returned.
    if (tabPlacement != TOP) {
      return super.calculateMaxTabWidth(tabPlacement);
    }

    FontMetrics fontMetrics = getFontMetrics();

    Insets insets = getTabAreaInsets(tabPlacement);
    int width = insets.left + insets.right;

    for (int i = 0; i < tabPane.getTabCount(); i++) {
      width += calculateTabWidth(tabPlacement, i, fontMetrics);
    }

    return width;
  }

  @Override
  protected void installListeners() {
    super.installListeners();

    tabPane.addContainerListener(tabListener);
  }

  @Override
  protected void uninstallListeners() {
    // The listener goes before super's teardown, mirroring install. One instance serves every tab
    // pane because it holds no state.
    tabPane.removeContainerListener(tabListener);

    super.uninstallListeners();
  }
}
