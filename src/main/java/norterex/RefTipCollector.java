package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class RefTipCollector implements RefResolver {
  final Collection<RefNode> refs;

  RefTipCollector(Collection<RefNode> refs) {
    this.refs = refs;
  }

  /**
   * A ref with a commit contributes that commit. A ref without one is replaced by its outgoing
   * refs. Duplicate commits collapse in the result set.
   */
  @NotNull
  public Set<FileContent> query(@NotNull RefSource source, @NotNull ResolveContext context) {
    Set<FileContent> result = new HashSet<>();
    List<RefNode> pending = new ArrayList<>(this.refs);

    while (pending.size() > 0) {
      RefNode ref = pending.remove(0);
      FileContent commit = ref.getCommit();
      if (commit != null) {
        result.add(commit);
      } else {
        pending.addAll(source.getOutgoing(ref));
      }
    }

    return result;
  }
}
