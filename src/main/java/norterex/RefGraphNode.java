/*
 * Node of the commit graph. It holds a commit id, a name, links to neighbour nodes in both
 * directions, the commit info, the ref labels shown on it, a lane and a current flag. Its
 * package-private setters are reached through RefNodeUpdater and its link lists through
 * RefNodeLinkAccessor.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RefGraphNode {
  private final CommitId commit;
  private final String name;

  private final List incoming = new ArrayList();
  private final List outgoing = new ArrayList();

  private CommitInfo ref;
  private List entries;

  /**
   * -1 until a lane is assigned with setLane.
   */
  private int lane = -1;
  private boolean current;

  public RefGraphNode(final CommitId commit, final String name) {
    this.commit = commit;
    this.name = name;
    this.entries = Collections.emptyList();
  }

  public String toString() {
    return (commit != null
      ? commit.getName()
      : "null") + " [" + lane + "]";
  }

  List getOutgoing() {
    return Collections.unmodifiableList(outgoing);
  }

  List getIncoming() {
    return Collections.unmodifiableList(incoming);
  }

  public CommitInfo getRef() {
    return ref;
  }

  /**
   * A node without a commit, or whose commit info reports explicit parents, counts as hidden.
   */
  public boolean isHidden() {
    return (commit == null) || ((ref != null) && ref.hasExplicitParents());
  }

  void setRef(final CommitInfo ref) {
    // Commit info may only be set on a node that has a commit; clearing it to null is always
    // allowed.
    Assert.assertTrue(ref == null || commit != null);
    this.ref = ref;
  }

  public List<NodeRef> getEntries() {
    return Collections.unmodifiableList(entries);
  }

  void setEntries(final List entries) {
    // Copies the list, so later changes by the caller do not reach the node.
    this.entries = new ArrayList(entries);
  }

  public int getLane() {
    return lane;
  }

  public void setLane(final int lane) {
    this.lane = lane;
  }

  public CommitId getCommit() {
    return commit;
  }

  public String getName() {
    return name;
  }

  public boolean isCurrent() {
    return current;
  }

  void setCurrent(final boolean value) {
    current = value;
  }

  /**
   * Links in both directions at once and skips links already present, so a second call still
   * leaves one edge each way.
   */
  public void linkTo(final RefGraphNode g) {
    if (!outgoing.contains(g)) {
      outgoing.add(g);
    }
    if (!g.incoming.contains(this)) {
      g.incoming.add(this);
    }
  }
}
