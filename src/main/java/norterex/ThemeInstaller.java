package norterex;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * The Q look and feel paints the selection of tables and trees differently when they do not have
 * the focus. While installed, a focus listener repaints the table or tree that gains or loses the
 * focus.
 */
final class ThemeInstaller {
  private static final PropertyChangeListener focusListener = new FocusRepainter();
  private static boolean installed;

  private ThemeInstaller() {
  }

  static synchronized void install() {
    if (installed) {
      return;
    }
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", focusListener);
    installed = true;
  }

  static synchronized void uninstall() {
    if (!installed) {
      return;
    }
    KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("permanentFocusOwner", focusListener);
    installed = false;
  }

  private static final class FocusRepainter implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent event) {
      repaintView(event.getOldValue());
      repaintView(event.getNewValue());
    }

    private static void repaintView(Object value) {
      if (!(value instanceof Component)) {
        return;
      }
      Component c = (Component) value;
      Component view = c instanceof JTable || c instanceof JTree ? c
          : SwingUtilities.getAncestorOfClass(JTable.class, c);
      if (view == null) {
        view = SwingUtilities.getAncestorOfClass(JTree.class, c);
      }
      if (view != null) {
        view.repaint();
      }
    }
  }
}
