/*
 * Buffers the writers of another StatusCache in memory and pushes their contents through later.
 * Each writer handed out by getWriter is an in-memory ChangeLog, stored beside the delegate's real
 * writer at the same index. openAll replays every log into its paired writer, forgets all pairs,
 * and then opens the delegate. loadStatus, listUnchanged and closeAll go straight to the delegate,
 * and selectLog picks which buffered logs keep recording.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BufferedChangeSource implements StatusCache {
  private final StatusCache delegate;

  /**
   * logs and targets are parallel lists that wrapTarget always grows together, so entry i of logs
   * is replayed into entry i of targets.
   */
  private List logs;
  private List targets;
  private List pending;

  public BufferedChangeSource(StatusCache delegate) {
    this.delegate = delegate;
    
    logs = new ArrayList();
    targets = new ArrayList();
    pending = new ArrayList();
  }

  public PropertyMap loadStatus(BranchBinding branch, long rev) {
    return delegate.loadStatus(branch, rev);
  }

  public Set listUnchanged(BranchBinding branch, long rev) {
    return delegate.listUnchanged(branch, rev);
  }

  public ChangeRecorder getWriter(BranchBinding branch) {
    // The caller records into the buffering log, not into the delegate's writer, so nothing
    // reaches the delegate until openAll.
    ChangeRecorder source = wrapTarget(delegate.getWriter(branch));
    if (source == null)
      throw new IllegalStateException("@NotNull method must not return null");
    return source;
  }

  public void openAll() {
    Iterator i1 = logs.iterator(), i2 = targets.iterator();
    // Both iterators advance in step, so each log is replayed only into the writer it was created
    // for.
    while (i1.hasNext() && i2.hasNext()) {
      ChangeLog source = (ChangeLog) i1.next();
      ChangeRecorder target = (ChangeRecorder) i2.next();

      source.replay(target);
    }
    
    // Clearing after the replay means a log is replayed at most once, and logs from earlier
    // getWriter calls are not replayed again on the next openAll.
    targets.clear();
    logs.clear();
    pending.clear();

    // The delegate is opened only after all buffered changes have reached its writers.
    delegate.openAll();
  }
  
  public void closeAll() {
    delegate.closeAll();
  }

  /**
   * With -1 every log records again; with any other index all logs are switched off first and only
   * that one is switched back on, so an index outside the list throws from get after the others
   * were already deactivated.
   */
  public void selectLog(int index) {
    if (index != -1) {
      for (Iterator i = logs.iterator(); i.hasNext();) {
        ChangeLog source = (ChangeLog) i.next();
        source.setActive(false);
      }
      
      ChangeLog source = (ChangeLog) logs.get(index);
      source.setActive(true);
    }
    else {
      for (Iterator i = logs.iterator(); i.hasNext();) {
        ChangeLog source = (ChangeLog) i.next();
        source.setActive(true);
      }
    }
  }

  /**
   * The index of the new pair is the log's position in logs, which is the index selectLog expects.
   */
  private ChangeRecorder wrapTarget(ChangeRecorder target) {
    ChangeLog source = new ChangeLog();
    
    logs.add(source);
    targets.add(target);
    
    return source;
  }
}
