/*
 * Keeps the listeners of one VcsRoot and broadcasts four kinds of change event to them. Every
 * event carries this root or data built from it. Adding and removing lock the list, while each
 * fire method only locks long enough to take a snapshot.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class ChangeListenerList {
  /**
   * Raw list of VcsRootListener objects, guarded by its own monitor in every method that touches
   * it.
   */
  private final List listeners;
  private final VcsRoot repository;

  public ChangeListenerList(VcsRoot repository) {
    this.repository = repository;
    this.listeners = new ArrayList();
  }

  public void addListener(VcsRootListener listener) {
    synchronized (this.listeners) {
      this.listeners.add(listener);
    }
  }

  public void removeListener(VcsRootListener listener) {
    synchronized (this.listeners) {
      this.listeners.remove(listener);
    }
  }

  public void fireRepositoryChanged() {
    // Iterating a copy lets a listener add or remove listeners during dispatch without breaking
    // this loop; such changes take effect from the next fire.
    Iterator iter = this.copyListeners().iterator();

    while (iter.hasNext()) {
      VcsRootListener listener = (VcsRootListener) iter.next();
      listener.onRepositoryChanged(this.repository);
    }
  }

  public void fireNodeChanged(VcsItem item) {
    Iterator iter = this.copyListeners().iterator();

    while (iter.hasNext()) {
      VcsRootListener listener = (VcsRootListener) iter.next();
      listener.onNodeChanged(item);
    }
  }

  public void fireBatchChanged(List list) {
    // One RootEntry is built per call, and every listener receives that same instance.
    RootEntry entry = new RootEntry(this.repository, list);
    Iterator iter = this.copyListeners().iterator();

    while (iter.hasNext()) {
      VcsRootListener listener = (VcsRootListener) iter.next();
      listener.onBatchChanged(entry);
    }
  }

  public void firePathsChanged(Set set) {
    Iterator iter = this.copyListeners().iterator();

    while (iter.hasNext()) {
      VcsRootListener listener = (VcsRootListener) iter.next();
      listener.onPathsChanged(this.repository, set);
    }
  }

  /**
   * Returns a new list copied under the lock, so later changes to the listeners do not show in it.
   */
  public List copyListeners() {
    synchronized (this.listeners) {
      return new ArrayList(this.listeners);
    }
  }
}
