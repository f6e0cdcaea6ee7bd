/*
 * Contract for laying out a repository graph model, given remote refs, as a list.
 */
package norterex;

import java.util.List;
import java.util.Set;

public interface CommitGraphLayout {
  static final boolean DEBUG_LAYOUT = Boolean.getBoolean("norterex.log.graph.debug-layout");

  List layout(Set remoteRefs, RepoGraphModel repoGraphModel);
}
