/*
 * Finds conflict blocks in a list of lines, using start, separator and end tests from a
 * LayoutConfig. processLines clears the shared StatusTracker, runs a LineCollector over the list
 * and then scans it. The lines of each finished block are marked grouped, and the block's first
 * and last lines are recorded in the tracker as a LineRange. GroupTask later flushes the same
 * tracker.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LineGrouper implements LineProcessor {
  private final LayoutConfig markers;
  final StatusTracker actions;

  /**
   * Trims only the end: space, tab, LF and CR are dropped. For example, "ab \t\n" gives "ab", an
   * all-whitespace string gives "", and null is returned as null.
   */
  public static String stripTrailingWhitespace(String s) {
    if (s == null) {
      return null;
    } else {
      int length = s.length();

      while (length-- > 0) {
        if (!isWhitespace(s.charAt(length))) {
          return s.substring(0, length + 1);
        }
      }

      return "";
    }
  }

  private static boolean isWhitespace(char c) {
    return c == 32 || c == 9 || c == 10 || c == 13;
  }

  public LineGrouper(LayoutConfig markers, StatusTracker actions) {
    if (markers == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (actions == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      this.markers = markers;
      this.actions = actions;
    }
  }

  public void processLines(List list) {
    this.actions.clear();
    (new LineCollector()).collect(list);
    this.groupLines(list);
  }

  public void scheduleUpdate() {
    EdtGuard.runOnEdt(new GroupTask(this));
  }

  private void groupLines(List list) {
    List group = new ArrayList();
    // 0: outside a block, 1: start marker seen, 2: middle marker seen
    int state = 0;
    Iterator iter = list.iterator();

    while (iter.hasNext()) {
      Line line = (Line) iter.next();
      String s = stripTrailingWhitespace(line.getText());
      // Markers are tested on the trimmed text, so trailing whitespace does not hide them; a new
      // start marker discards any unfinished block.
      if (this.markers.isConflictStart(s)) {
        group.clear();
        group.add(line);
        state = 1;
      } else if (this.markers.isConflictSeparator(s)) {
        if (state == 1 || state == 2) {
          group.add(line);
          state = 2;
        }
      } else if (this.markers.isConflictEnd(s)) {
        if (state == 2) {
          group.add(line);
          Iterator g = group.iterator();

          while (g.hasNext()) {
            Line grouped = (Line) g.next();
            grouped.setGrouped(true);
          }

          if (group.size() >= 1) {
            this.actions.record(new LineRange((Item) group.get(0), (Item) group.get(group.size() - 1)));
          }
        }

        state = 0;
      } else if (state != 0) {
        group.add(line);
      }
    }

  }
}
