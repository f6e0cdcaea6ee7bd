/*
 * Receives root-wide, single-node, batch and path-set change events from ChangeListenerList.
 */
package norterex;

import java.util.Set;

public interface VcsRootListener {
  void onRepositoryChanged(VcsRoot root);

  void onNodeChanged(VcsItem item);

  void onBatchChanged(RootEntry entry);

  void onPathsChanged(VcsRoot root, Set set);
}
