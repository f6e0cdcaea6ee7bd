package norterex;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Header cells are separated by a shadow line on their right and bottom side and padded inside.
 */
final class TableHeaderCellBorder {
  private TableHeaderCellBorder() {
  }

  static Border create() {
    return new BorderUIResource.CompoundBorderUIResource(
        BorderFactory.createMatteBorder(0, 0, 1, 1, MetalLookAndFeel.getControlShadow()),
        BorderFactory.createEmptyBorder(1, 3, 1, 3));
  }
}
