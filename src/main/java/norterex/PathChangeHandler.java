/*
 * Callback receiving a PathState plus sets of added and removed entries.
 */
package norterex;

import java.util.Set;

public interface PathChangeHandler {
  void handle(PathState path, Set added, Set removed);
}
