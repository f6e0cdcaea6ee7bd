/*
 * Holds the ordered groups, a commit-to-group map and the stash log, and picks which groups to
 * show. collectGroups first widens the requested set along outgoing links and, from the modified
 * group onward, adds child stash nodes. A second pass then keeps, in list order, the groups in the
 * widened set at or after the modified group.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommitGroups {

  private final Map groupsByCommit;
  private final List groups;
  private final StashLog stashes;

  public CommitGroups(Map groupsByCommit, List groups, StashLog stashes) {
    if (groupsByCommit == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (groups == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (stashes == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    } else {
      this.groupsByCommit = groupsByCommit;
      this.groups = groups;
      this.stashes = stashes;
    }
  }

  public List getGroups() {
    // Returns a copy, so callers cannot reorder the list that collectGroups walks.
    ArrayList list = new ArrayList(this.groups);
    if (list == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return list;
    }
  }

  public RefGraphNode getGroup(CommitId key) {
    return (RefGraphNode)this.groupsByCommit.get(key);
  }

  @NotNull
  public List collectGroups(@NotNull Set showNodes, @Nullable RefGraphNode modifiedGroup, @NotNull RefNodeLinks links) {
    if (showNodes == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (links == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    } else {
      Set nodes = new HashSet(showNodes);
      List result = new ArrayList();
      // With no modified group, matching starts at the first group. A modifiedGroup that is not in
      // groups never matches, so the result is then empty.
      boolean matched = modifiedGroup == null;
      Iterator iterator = this.groups.iterator();

      while(true) {
        while(iterator.hasNext()) {
          RefGraphNode group = (RefGraphNode)iterator.next();

          assert group != null;

          if (group == modifiedGroup) {
            matched = true;
          }

          if (nodes.contains(group)) {
            // This is one forward pass, so a node added here has its own links followed only if it
            // comes later in groups.
            nodes.addAll(links.getOutgoing(group));
            if (matched) {
              // Stash nodes are added only for groups at or after the modified group, and each
              // stash node must link back to this group.
              Set stashNodes = this.stashes.getChildStashes(group.getCommit());
              if (!stashNodes.isEmpty()) {
                Iterator stashIterator = stashNodes.iterator();

                while(stashIterator.hasNext()) {
                  CommitId key = (CommitId)stashIterator.next();
                  RefGraphNode node = (RefGraphNode)this.groupsByCommit.get(key);
                  if (node != null) {
                    nodes.add(node);
                    List links1 = links.getOutgoing(node);
                    Assert.isTrue(links1.contains(group));
                    nodes.addAll(links1);
                  }
                }
              }
            }
          }
        }

        // The second pass restarts matching, so only groups from the modified group onward are
        // returned. A stash node gets in only if it is also in groups.
        matched = modifiedGroup == null;
        iterator = this.groups.iterator();

        while(iterator.hasNext()) {
          RefGraphNode group = (RefGraphNode)iterator.next();

          assert group != null;

          if (group == modifiedGroup) {
            matched = true;
          }

          if (matched && nodes.contains(group)) {
            result.add(group);
          }
        }

        if (result == null) {
          throw new IllegalStateException("@NotNull method must not return null");
        }

        return result;
      }
    }
  }
}
