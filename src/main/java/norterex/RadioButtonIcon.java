package norterex;

import javax.swing.Icon;
import javax.swing.plaf.metal.MetalIconFactory;

/**
 * Check icon of radio buttons; Metal draws it in the colors of the current theme.
 */
final class RadioButtonIcon {
  private RadioButtonIcon() {
  }

  static Icon create() {
    return MetalIconFactory.getRadioButtonIcon();
  }
}
