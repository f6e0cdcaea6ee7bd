package norterex;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Installs the Q look and feel once, before the first window is built. macOS keeps its native
 * look and feel, and so does a look and feel chosen with the swing.defaultlaf property.
 */
public final class UiBootstrap {
  private static boolean done;

  private UiBootstrap() {
  }

  public static synchronized void init() {
    if (done) {
      return;
    }
    done = true;
    if (Platform.isMacOs() || System.getProperty("swing.defaultlaf") != null) {
      return;
    }
    try {
      UIManager.setLookAndFeel(new QLookAndFeel());
    } catch (UnsupportedLookAndFeelException e) {
      Assert.unexpected(e);
    }
  }
}
