package norterex;

import javax.swing.Icon;
import javax.swing.plaf.metal.MetalIconFactory;

/**
 * Check icon of radio button menu items; Metal draws it in the colors of the current theme.
 */
final class RadioButtonMenuItemIcon {
  private RadioButtonMenuItemIcon() {
  }

  static Icon create() {
    return MetalIconFactory.getRadioButtonMenuItemIcon();
  }
}
