/*
 * Resolves paths and scans a PathState into a StateMap, or throws ConflictException. It also
 * answers change queries and checks or refreshes individual nodes.
 */
package norterex;

public interface Scanner {
  RepoPath resolve(RepoPath path);

  StateMap scan(PathState state, VcsItem item, NodeStore store, PathChangeHandler handler, ModelUpdate update, ScheduleMap schedule, ProgressListener listener, RepoNode entry, boolean flag, boolean flag2) throws ConflictException, VcsException;

  ItemChanges query(ItemChangesWithExtras query);

  boolean isTracked(VcsItem node);

  boolean isScannable(VcsItem node);

  void refresh(VcsItem node);
}
