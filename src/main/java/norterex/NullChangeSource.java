/*
 * A StatusCache that reports no stored state: loadStatus returns a new empty map and listUnchanged
 * an empty set. Opening, closing and writers for a non-null branch come from the delegate.
 */
package norterex;

import java.util.Collections;
import java.util.Set;

public class NullChangeSource implements StatusCache {
  private final StatusCache delegate;

  public NullChangeSource(StatusCache delegate) {
    this.delegate = delegate;
  }

  public PropertyMap loadStatus(BranchBinding binding, long rev) {
    return new PropertyMap();
  }

  public Set listUnchanged(BranchBinding branch, long rev) {
    return Collections.emptySet();
  }

  public void openAll() {
    delegate.openAll();
  }

  public void closeAll() {
    delegate.closeAll();
  }

  public ChangeRecorder getWriter(BranchBinding branch) {
    // A null branch gets the shared no-op recorder; the throw is reached only if that recorder or
    // the delegate's writer is null.
    if (branch == null) {
      ChangeRecorder noOp = StatusRecorder.NO_OP;
      if (noOp != null)
        return noOp;
    } else {
      ChangeRecorder source = delegate.getWriter(branch);
      if (source != null)
        return source;
    }
    throw new IllegalStateException("@NotNull method must not return null");
  }
}
