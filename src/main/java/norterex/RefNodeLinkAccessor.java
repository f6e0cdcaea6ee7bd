/*
 * Gives RefNodeLinks implementations read-only access to a node's package-private link lists;
 * subclasses supply the rest.
 */
package norterex;

import java.util.List;

public abstract class RefNodeLinkAccessor implements RefNodeLinks {
  public final List getOutgoing(final RefGraphNode node) {
    return node.getOutgoing();
  }

  public final List getIncoming(final RefGraphNode node) {
    return node.getIncoming();
  }
}
