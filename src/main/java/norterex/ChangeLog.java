/*
 * A ChangeRecorder that stores calls in memory so they can be replayed into another recorder
 * later. recordTime stores the revision and switches recording on, and while inactive every record
 * call is dropped. Adds and removes are checked against earlier entries of the same kind by path
 * nesting before they are stored. replay sends the revision, then the stored entries in recording
 * order, then open.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChangeLog implements ChangeRecorder {
  /**
   * Entries in the order they were recorded, which is also the replay order.
   */
  private List entries = new ArrayList();
  /**
   * False until recordTime or setActive(true), so calls made before either are lost.
   */
  private boolean active;
  private long revision;
  
  public void recordTime(long revision) {
    active = true;
    this.revision = revision;
  }
  
  public void recordChange(boolean binary, String fullPath, String baseProview, String branchPreview) {
    if (!active)
      return;

    ChangeRecord val = new ChangeRecord(ChangeKind.CHANGED_PROPERTY_VALUE);
    val.setFlag(binary);
    val.setPath(fullPath);
    val.setValue1(baseProview);
    val.setValue2(branchPreview);

    entries.add(val);
  }
  
  public void recordAdd(String fullPath) {
    if (!active)
      return;

    // An add is stored only if no earlier empty-directory entry already covers it; that check may
    // also drop earlier entries that the new path covers.
    if (isEmptyDirRedundant(fullPath)) {
      ChangeRecord mv = new ChangeRecord(ChangeKind.LOG_EMPTY_DIRECTORY);
      mv.setPath(fullPath);
      entries.add(mv);
    }
  }
  
  public void recordRemove(String fullPath) {
    if (!active)
      return;

    // A remove is stored only when isDeleteRedundant returns true, which may also drop earlier
    // delete entries.
    if (isDeleteRedundant(fullPath)) {
      ChangeRecord mv = new ChangeRecord(ChangeKind.LOG_DELETED);
      mv.setPath(fullPath);
      entries.add(mv);
    }
  }
  
  public void open() {
    // do nothing
  }
  
  public void close() {
    // do nothing
  }
  
  public void setActive(boolean active) {
    this.active = active;
  }
  
  /**
   * Entries are not cleared here, so calling replay twice repeats every call on the target.
   */
  public void replay(ChangeRecorder stream) {
    stream.recordTime(revision);

    for (Iterator i = entries.iterator(); i.hasNext();) {
      ChangeRecord extra = (ChangeRecord) i.next();
      extra.replayTo(stream);
    }

    stream.open();
  }

  // returns false if a logged entry already covers the path; logged entries it covers are dropped
  private boolean isEmptyDirRedundant(String fullPath) {
    for (Iterator i = entries.iterator(); i.hasNext();) {
      ChangeRecord mv = (ChangeRecord) i.next();

      if (mv.getKind() != ChangeKind.LOG_EMPTY_DIRECTORY)
        continue;

      String prev = mv.getPath();
      if (PathUtils.isAncestor(prev, fullPath, false))
        return false;

      if (PathUtils.isAncestor(fullPath, prev, true))
        i.remove();
    }
    
    return true;
  }

  /**
   * Returns false as soon as isAncestor(fullPath, prev, true) holds for a stored delete; stored
   * deletes for which isAncestor(prev, fullPath, true) holds are removed. Entries of other kinds
   * are skipped.
   */
  private boolean isDeleteRedundant(String fullPath) {
    for (Iterator i = entries.iterator(); i.hasNext();) {
      ChangeRecord mv = (ChangeRecord) i.next();

      if (mv.getKind() != ChangeKind.LOG_DELETED)
        continue;

      String prev = mv.getPath();
      if (PathUtils.isAncestor(fullPath, prev, true))
        return false;

      if (PathUtils.isAncestor(prev, fullPath, true))
        i.remove();
    }
    
    return true;
  }
}
