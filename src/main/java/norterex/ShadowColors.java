/*
 * Two fixed black colors: fully transparent, and a translucent shadow at alpha 64.
 */
package norterex;

import java.awt.Color;

final class ShadowColors {
  public static final Color TRANSPARENT = ColorUtil.withAlpha(Color.BLACK, 0);
  public static final Color SHADOW = ColorUtil.withAlpha(Color.BLACK, 64);
}
