/*
 * Wraps a component in an opaque border-layout panel only on platforms that need one; elsewhere
 * wrap returns the component itself unchanged.
 */
package norterex;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel that always stays opaque; calls to setOpaque are ignored.
 */
final class OpaquePanel extends JPanel {
  public static JComponent wrap(JComponent inside) {
    if (!Platform.needsOpaquePanels()) {
      return inside;
    }
    OpaquePanel result = new OpaquePanel(new BorderLayout());
    result.add(inside, BorderLayout.CENTER);
    return result;
  }

  private OpaquePanel(LayoutManager layout) {
    super(layout);
    // Calls the superclass directly, because this class's own setOpaque does nothing.
    super.setOpaque(true);
  }

  public void setOpaque(boolean flag) {
  }
}
