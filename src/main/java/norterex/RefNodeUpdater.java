/*
 * Base for code that fills in graph nodes, forwarding to RefGraphNode's package-private setters
 * for commit info, the current flag and entries.
 */
package norterex;

import java.util.List;

public abstract class RefNodeUpdater {
  protected final void setRef(final RefGraphNode node, final CommitInfo ref) {
    node.setRef(ref);
  }

  protected final void setCurrent(final RefGraphNode node, final boolean current) {
    node.setCurrent(current);
  }

  protected final void setEntries(final RefGraphNode node, final List refs) {
    node.setEntries(refs);
  }
}
