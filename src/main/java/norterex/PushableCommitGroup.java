/*
 * Pairs a selected PushableCommit with a list of other rows; the constructor requires both to be
 * non-null.
 */
package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PushableCommitGroup {
  private final PushableCommit head;
  private final List others;

  public PushableCommitGroup(@NotNull PushableCommit head, @NotNull List others) {
    if (head == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (others == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.head = head;
    this.others = others;
  }

  public PushableCommit getHead() {
    return head;
  }

  /**
   * Returns a read-only view of the list given to the constructor, so later changes to that list
   * show through while callers cannot modify it via the view.
   */
  public List getOthers() {
    return Collections.unmodifiableList(others);
  }
}
