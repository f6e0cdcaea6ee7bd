/*
 * Pulls a window to the foreground by making it always-on-top and sending a synthetic left click
 * near its top edge through java.awt.Robot. It then moves the pointer back to where it was. Any
 * failure is logged, and always-on-top is cleared in finally whether or not the click succeeded.
 */
package norterex;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;

public final class FrameActivator {

  public static void forceForeground(Window window) {
    window.setAlwaysOnTop(true);
    try {
      Point pos = MouseInfo.getPointerInfo().getLocation();
      Robot robot = new Robot();
      // Clicks centred horizontally and 5 pixels below the top edge. For example, a window at
      // (100, 50) that is 400 wide is clicked at (300, 55).
      robot.mouseMove(window.getLocation().x + window.getWidth() / 2, window.getLocation().y + 5);
      robot.mousePress(InputEvent.BUTTON1_MASK);
      robot.mouseRelease(InputEvent.BUTTON1_MASK);
      robot.mouseMove(pos.x, pos.y);
    } catch (Throwable ignore) {
      log.error(ignore.getMessage(), ignore);
    } finally {
      window.setAlwaysOnTop(false);
    }
  }

  private static final AppLogger log = LoggerFactory.getLogger("q.frameactivator");

}
