package norterex;

import javax.swing.Icon;
import javax.swing.plaf.metal.MetalIconFactory;

/**
 * Check icon of check boxes; Metal draws it in the colors of the current theme.
 */
final class CheckBoxIcon {
  private CheckBoxIcon() {
  }

  static Icon create() {
    return MetalIconFactory.getCheckBoxIcon();
  }
}
