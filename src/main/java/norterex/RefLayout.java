/*
 * Single method that takes a node list, a set and a RefNodeLinks accessor for walking edges.
 */
package norterex;

import java.util.List;
import java.util.Set;

public interface RefLayout {
  void layout(List nodes, Set visits, RefNodeLinks g);
}
