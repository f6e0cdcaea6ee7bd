package norterex;

/**
 * One-pixel frame of progress bars in the theme's dark control shadow.
 */
final class ProgressBarBorder extends PopupMenuBorder {
  ProgressBarBorder() {
    super(1);
  }
}
