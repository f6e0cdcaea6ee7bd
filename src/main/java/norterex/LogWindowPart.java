/*
 * Frame group bound to a log window, which it keeps as a field.
 */
package norterex;

final class LogWindowPart extends FrameGroup {
  final LogWindow logWindow;

  LogWindowPart(LogWindow logWindow) {
    super(logWindow);
    this.logWindow = logWindow;
  }
}
