/*
 * One ref label attached to a graph node, with flags for whether it is the head and whether it is
 * visible. The static filter turns a list of these into the matching CommitRef values, and
 * RefLabelIcon reads them to size and draw labels.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class NodeRef {
  private final CommitRef ref;
  private final boolean head;
  private final boolean visible;

  /**
   * Keeps list order and tests each ref as branch, then remote, then tag, taking the first kind
   * that is both wanted and matches. A wanted branch that is a head is dropped unless wantCurrent
   * is set, and is not then tried as a remote or tag. With visiblesAreTick, hidden items are
   * dropped, and an item equal to excluding is always dropped.
   */
  @NotNull
  public static List filter(
      final @NotNull List list,
      final boolean wantBranches,
      final boolean wantCurrent,
      final boolean wantRemotes,
      final boolean wantTags,
      final boolean visiblesAreTick,
      final CommitRef excluding)
  {
    // At least one kind must be wanted, or the result could only be empty.
    Assert.assertTrue(wantBranches || wantRemotes || wantTags);

    final List r = new ArrayList(list.size());

    for (final Iterator iterator = list.iterator(); iterator.hasNext();) {
      final NodeRef item = (NodeRef) iterator.next();

      if (visiblesAreTick && !item.visible) {
        continue;
      }

      final CommitRef ref = item.getRef();

      if (excluding != null && Comparisons.equal(excluding, ref)) {
        continue;
      }

      if (wantBranches && ref.isBranch()) {
        if (wantCurrent || !item.isHead()) {
          r.add(ref);
        }
      } else if (wantRemotes && ref.isRemote()) {
        r.add(ref);
      } else if (wantTags && ref.isTag()) {
        r.add(ref);
      }
    }

    return r;
  }

  public NodeRef(final @NotNull CommitRef ref, final boolean head, final boolean visible) {
    this.visible = visible;
    this.ref = ref;
    this.head = head;
  }

  public boolean equals(final Object other) {
    if ((other == null) || (other.getClass() != getClass())) {
      return false;
    }
    final NodeRef that = (NodeRef)other;
    // Visibility takes no part in equality, and hashCode uses only the ref, so items differing in
    // head or visible share a hash.
    return Comparisons.equal(this.ref, that.ref) && (this.head == that.head);
  }

  public int hashCode() {
    return ref.hashCode();
  }

  public String toString() {
    return ref.toString() + "(head=" + head +")";
  }

  @NotNull
  public CommitRef getRef() {
    return ref;
  }

  public boolean isHead() {
    return head;
  }

  @NotNull
  public String getName() {
    return ref.getShortName();
  }

  public boolean isVisible() {
    return visible;
  }
}
