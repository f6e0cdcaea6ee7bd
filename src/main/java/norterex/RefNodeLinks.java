/*
 * Reads the links leaving and entering a graph node.
 */
package norterex;

import java.util.List;

public interface RefNodeLinks {
  List getOutgoing(RefGraphNode node);

  List getIncoming(RefGraphNode node);
}
