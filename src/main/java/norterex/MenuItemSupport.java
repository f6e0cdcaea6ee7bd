package norterex;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Shared menu item set-up.
 */
public final class MenuItemSupport {
  /**
   * Gives the copy-relative-path item the keystrokes of Copy Path plus Shift: Ctrl+Meta+Shift+C
   * and Alt+Shift+Insert.
   */
  @NotNull
  public static MenuItemBuilder configureBounds(@NotNull MenuItemBuilder item) {
    return item.setShortcuts(KeyEvent.VK_C, InputEvent.CTRL_MASK + InputEvent.META_MASK + InputEvent.SHIFT_MASK,
                             KeyEvent.VK_INSERT, InputEvent.ALT_MASK + InputEvent.SHIFT_MASK);
  }
}
