/*
 * Dialog frame whose default size combines its preferred size with three quarters of the usable
 * screen bounds through UiUtils.maxSize.
 */
package norterex;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

public final class ProjectDialog extends SubFrame {

  public static FrameFactory create(FrameGroup config) {
    return new DefaultDialogFactory(config);
  }

  ProjectDialog(BasePanel panel, FrameGroup config) {
    super(panel, config);
    initComponents();
  }

  @Override
  protected Dimension getDefaultSize() {
    Dimension size = super.getPreferredSize();
    Rectangle bounds =
        GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    // Example: maximum window bounds of 1920x1040 give a 1440x780 limit.
    return UiUtils.maxSize(size,
        new Dimension(bounds.width * 3 / 4, bounds.height * 3 / 4));
  }

}
