package norterex;

import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Brings windows that already exist, such as a splash window, to the installed look and feel.
 */
public final class ThemeBootstrap {
  private ThemeBootstrap() {
  }

  public static void init() {
    for (Window window : Window.getWindows()) {
      SwingUtilities.updateComponentTreeUI(window);
    }
  }
}
