package norterex;

import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;

/**
 * Scroll bars sit inside the scroll pane's frame, so their border takes no space.
 */
final class ScrollBarBorder {
  private ScrollBarBorder() {
  }

  static Border create() {
    return new BorderUIResource.EmptyBorderUIResource(0, 0, 0, 0);
  }
}
