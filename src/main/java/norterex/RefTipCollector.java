/*
 * Query that turns ref nodes into commit ids: a node carrying a commit contributes it, and a node
 * without one is replaced by its outgoing nodes from the link index. Duplicates collapse in the
 * result set.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class RefTipCollector implements NodeQuery {
  final Collection<RefGraphNode> refs;

  RefTipCollector(Collection<RefGraphNode> refs) {
    this.refs = refs;
  }

  @NotNull
  public Set<CommitId> query(@NotNull RefNodeLinks source, @NotNull CommitGroups context) {
    Set<CommitId> result = new HashSet<>();
    List<RefGraphNode> pending = new ArrayList<>(this.refs);

    // Nodes are taken from the front, so the walk proceeds level by level.
    while (pending.size() > 0) {
      RefGraphNode ref = pending.remove(0);
      CommitId commit = ref.getCommit();
      if (commit != null) {
        result.add(commit);
      } else {
        pending.addAll(source.getOutgoing(ref));
      }
    }

    return result;
  }
}
