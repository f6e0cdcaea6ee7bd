/*
 * An editor that builds a root tree from parent revisions added per branch, limited by a recursion
 * flag and a path set, with a ParentCombiner callback.
 */
package norterex;

import java.util.Collection;

public interface SvnTreeEditor extends SvnEditor {
  void setListener(SvnRevisionInfo listener);
  CommitHash getRoot();
  
  void setCallback(ParentCombiner next);
  ParentCombiner getCallback();

  void addRevision(BranchBinding binding, CommitHash revision, long prevRevision);

  void setRecursive(boolean recursive);

  void setPaths(Collection paths);
}
