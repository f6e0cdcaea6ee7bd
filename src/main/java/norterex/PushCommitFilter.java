/*
 * Accepts a commit during a revision walk when it appears in any branch's collected commit list,
 * and otherwise leaves the decision to the context filter.
 */
package norterex;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.revwalk.filter.RevFilter;

class PushCommitFilter extends RevFilter
{
  /**
   * Branch-to-commit-list map; only the lists are searched, never the keys.
   */
  final Map branchToCommits;
  final ContextCommitFilter baseFilter;

  PushCommitFilter(Map branchToCommits, ContextCommitFilter baseFilter)
  {
    this.branchToCommits = branchToCommits;
    this.baseFilter = baseFilter;
  }

  @Override
  public boolean include(RevWalk walker, RevCommit commit) throws IOException
  {
    boolean included = false;

    Iterator it = this.branchToCommits.entrySet().iterator();
    while (it.hasNext()) {
      List commits = (List)((Map.Entry)it.next()).getValue();

      if (commits.contains(commit)) {
        included = true;
        break;
      }

    }

    // The context filter is consulted only for commits found in no list.
    if (!included) {
      included = this.baseFilter.include(walker, commit);
    }

    return included;
  }

  @Override
  public RevFilter clone()
  {
    // Returns the same instance, so clones share the map and the base filter.
    return this;
  }
}
