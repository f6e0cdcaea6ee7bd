/*
 * Holds the state of a history walk that starts at the selected commits and moves toward parents,
 * shared between threads through synchronized methods. pending holds commits still to load,
 * visited the processed ones, and ready the visited commits that have not yet been replaced by a
 * parent. HistoryController passes ready back as extra ids to resume from on reload.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class BranchSelection {
  private final Set<CommitId> selected;
  private final Set<CommitId> visited;
  private final Set<CommitId> pending;
  private final Set<CommitId> ready;
  private final MultiMap parents;
  /**
   * Set by HistoryController.startLoad before each task; while true, viewport changes start no
   * further load.
   */
  private boolean finished;
  /**
   * While true, viewport changes start no load either.
   */
  private boolean dirty;

  public BranchSelection(Set<CommitId> selected) {
    this.selected = new HashSet<>(selected);
    this.visited = new HashSet<>();
    // pending starts equal to the selection, so the first load begins at the selected commits.
    this.pending = new HashSet<>(selected);
    this.parents = new MultiMap();
    this.ready = new HashSet<>();
  }

  public synchronized boolean isFinished() {
    return this.finished;
  }

  public synchronized void setFinished(boolean finished) {
    this.finished = finished;
  }

  public synchronized boolean isDirty() {
    return this.dirty;
  }

  public synchronized void setDirty(boolean dirty) {
    this.dirty = dirty;
  }

  public Set<CommitId> getSelected() {
    return Collections.unmodifiableSet(this.selected);
  }

  /**
   * Returns a sorted copy for a stable order, so CommitId must be Comparable.
   */
  public synchronized List<CommitId> getPendingRefs() {
    List<CommitId> sorted = new ArrayList<>(this.pending);
    Collections.sort(sorted);
    return sorted;
  }

  public Set<CommitId> getReady() {
    return Collections.unmodifiableSet(this.ready);
  }

  /**
   * Drops a commit from pending without marking it visited or ready.
   */
  public synchronized void removeRef(CommitInfo node) {
    CommitId commit = node.getCommitId();
    this.pending.remove(commit);
  }

  /**
   * Example: visiting C with parent P puts C in ready, P in pending and records the link P to C;
   * when P is visited later, C leaves ready and P takes its place. A child visited after its
   * parent keeps its ready entry, since its link is recorded after the parent's lookup.
   */
  public synchronized void markVisited(CommitInfo node) {
    CommitId commit = node.getCommitId();
    this.ready.add(commit);

    List<CommitId> parentIds = node.getExplicitParents();
    this.pending.remove(commit);
    this.visited.add(commit);
    for (CommitId parent : parentIds) {
      if (!this.visited.contains(parent)) {
        this.pending.add(parent);
      }
    }

    for (CommitId parent : parentIds) {
      this.parents.put(parent, commit);
    }

    // The values are children visited earlier; each drops its own recorded links and leaves ready.
    for (CommitId parent : (Set<CommitId>) this.parents.get(commit)) {
      this.parents.removeAll(parent);
      this.ready.remove(parent);
    }
  }
}
