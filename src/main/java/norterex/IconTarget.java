/*
 * Receives icons from GravatarCache, always on the event dispatch thread.
 */
package norterex;

import javax.swing.Icon;

public interface IconTarget {
  void setIcon(Icon icon);
}
