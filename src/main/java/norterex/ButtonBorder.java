package norterex;

import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.MetalBorders;

/**
 * Border of buttons, toggle buttons and rollover toolbar buttons: Metal's button border with the
 * button's margin inside.
 */
final class ButtonBorder {
  private ButtonBorder() {
  }

  static Border create() {
    return new BorderUIResource.CompoundBorderUIResource(new MetalBorders.ButtonBorder(), new BasicBorders.MarginBorder());
  }
}
