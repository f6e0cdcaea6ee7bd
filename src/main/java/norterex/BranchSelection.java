package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Walk state for loading history. Pending holds commits still to load, visited those already
 * processed, and ready the visited commits whose parents are not yet visited.
 */
class BranchSelection {
  private final Set<FileContent> selected;
  private final Set<FileContent> visited;
  private final Set<FileContent> pending;
  private final Set<FileContent> ready;
  private final ParentGraph parents;
  private boolean finished;
  private boolean dirty;

  public BranchSelection(Set<FileContent> selected) {
    this.selected = new HashSet<>(selected);
    this.visited = new HashSet<>();
    // The walk starts with every selected commit pending.
    this.pending = new HashSet<>(selected);
    this.parents = new ParentGraph();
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

  public Set<FileContent> getSelected() {
    return Collections.unmodifiableSet(this.selected);
  }

  /**
   * Returns a sorted copy for a stable order, so FileContent must be Comparable.
   */
  public synchronized List<FileContent> getPendingRefs() {
    List<FileContent> sorted = new ArrayList<>(this.pending);
    Collections.sort(sorted);
    return sorted;
  }

  /**
   * A read-only view of the live set, so later visits show through.
   */
  public Set<FileContent> getReady() {
    return Collections.unmodifiableSet(this.ready);
  }

  /**
   * Drops the commit from pending without visiting it, so its parents are not queued.
   */
  public synchronized void removeRef(CommitNode node) {
    FileContent commit = node.getCommitId();
    this.pending.remove(commit);
  }

  /**
   * Moves the commit from pending to visited and queues parents not yet visited. Example: visiting
   * C with parents A and B, where A is already visited, queues only B.
   */
  public synchronized void markVisited(CommitNode node) {
    FileContent commit = node.getCommitId();
    this.ready.add(commit);

    List<FileContent> parentIds = node.getExplicitParents();
    this.pending.remove(commit);
    this.visited.add(commit);
    for (FileContent parent : parentIds) {
      if (!this.visited.contains(parent)) {
        this.pending.add(parent);
      }
    }

    for (FileContent parent : parentIds) {
      this.parents.put(parent, commit);
    }

    // Children visited earlier leave ready once this parent is visited, keeping ready to commits
    // whose parents are all unvisited.
    for (FileContent parent : this.parents.get(commit)) {
      this.parents.removeAll(parent);
      this.ready.remove(parent);
    }
  }
}
