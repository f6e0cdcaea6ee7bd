/*
 * A Swing Timer ticks every 50 ms, and each tick moves the window horizontally by the next entry
 * of SHAKE_OFFSETS relative to the location saved on the first start; the last offset, 0, puts it
 * back, and the following tick stops the timer.
 */
package norterex;

import java.awt.Point;
import java.awt.Window;

import javax.swing.Timer;

import org.jetbrains.annotations.NotNull;

/**
 * Shakes the window of a dialog.
 */
public final class WindowShaker {

  private static final int[] SHAKE_OFFSETS = {10, -10, 5, -5, 0};

  private final DialogContent owner;
  final Timer timer;
  private Point originalLocation;
  private int step;

  public WindowShaker(@NotNull DialogContent owner) {
    this.owner = owner;
    timer = new Timer(50, new ShakeTimerListener(this));
  }

  public void start() {
    // The home position and the close listener are set up only once, so a restart mid-shake still
    // returns to the first location.
    if (originalLocation == null) {
      // initialize
      Window window = (Window) Assert.notNull(owner.getWindow());
      originalLocation = window.getLocation();
      window.addWindowListener(new WindowCloseStopper(this));
    }

    // (re)start shaking
    step = 0;
    timer.start();
  }

  final void onTick() {
    if (step == SHAKE_OFFSETS.length) {
      // done
      timer.stop();
      return;
    }

    Window window = owner.getWindow();
    // A tick with no window skips without advancing the step.
    if (window == null) {
      return;
    }
    window.setLocation(originalLocation.x + SHAKE_OFFSETS[step], originalLocation.y);
    ++step;
  }

}
