/*
 * Receives scan results and forwards only those whose path lies within the owner's target path to
 * the owner's collector, each tagged with the repository. Working-tree statuses arrive through
 * onStatus and index entries through onEntry; entries outside the path are ignored.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class RepoEventListener implements StatusScanListener {
    final RootedFileLocator repository;
    final WorkingTreeOperation owner;

  RepoEventListener(WorkingTreeOperation owner, RootedFileLocator repository) {
      this.owner = owner;
      this.repository = repository;
    }

  public void onStatus(@NotNull FileStatusEntry status) {
  if(status == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if(!owner.target.getPath().contains(
      status.getPath())) {
  } else {
      owner.collector.addWorkingTreeEntry(status, repository);
    }
}

  public void onEntry(@NotNull ChangeEntry entry, @NotNull ScanDepth type) {
  if(entry == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
  if(type == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
  if(!owner.target.getPath().contains(entry.getPath())) {
  } else {
      owner.collector.addIndexEntry(entry, repository);
    }
}

  /**
   * The scan is never interrupted or cancelled.
   */
  public boolean isInterrupted() {
  return false;
}

  public boolean isCancelled() {
  // Calls Diagnostics.mark on each cancellation check before answering.
  Diagnostics.mark();
  return false;
}
}
