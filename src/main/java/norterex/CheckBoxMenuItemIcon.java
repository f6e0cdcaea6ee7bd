package norterex;

import javax.swing.Icon;
import javax.swing.plaf.metal.MetalIconFactory;

/**
 * Check icon of check box menu items; Metal draws it in the colors of the current theme.
 */
final class CheckBoxMenuItemIcon {
  private CheckBoxMenuItemIcon() {
  }

  static Icon create() {
    return MetalIconFactory.getCheckBoxMenuItemIcon();
  }
}
