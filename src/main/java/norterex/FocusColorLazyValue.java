/*
 * Lazily supplies the current Metal theme focus color, read from MetalLookAndFeel when Swing
 * resolves this default.
 */
package norterex;

import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

class FocusColorLazyValue implements UIDefaults.LazyValue {
  final QLookAndFeel owner;

  FocusColorLazyValue(QLookAndFeel owner) {
    this.owner = owner;
  }

  @Override
  public Object createValue(UIDefaults defaults) {
    return MetalLookAndFeel.getFocusColor();
  }
}
