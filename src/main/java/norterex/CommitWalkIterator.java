/*
 * Iterates over a DepthFirstCommitWalk's shared pending stack. Each call pops commits, parses
 * them, and returns the first one the filter includes, pushing the unseen parents of each rejected
 * commit. The seen set starts with the pending commits, so none is pushed twice.
 */
package norterex;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jgit.errors.IncorrectObjectTypeException;
import org.eclipse.jgit.errors.MissingObjectException;
import org.eclipse.jgit.errors.RevWalkException;
import org.eclipse.jgit.revwalk.RevCommit;

class CommitWalkIterator implements Iterator {

  private final Set seen;
  final DepthFirstCommitWalk state;

  CommitWalkIterator(DepthFirstCommitWalk state) {
    this.state = state;
    seen = new HashSet(state.pending);
  }

  public boolean hasNext() {
    return state.pending.size() > 0;
  }

  public RevCommit next() {
    if (state.pending.size() == 0) {
      return null;
    }
    try {
      do {
      RevCommit c = (RevCommit) state.pending.pop();
      seen.add(c);
      state.walk.parseBody(c);
      if (state.filter.include(state.walk, c)) {
        return c;
      }
      // Parents of an included commit are never pushed, so descent stops at the first match on
      // each path.
      for (RevCommit p : c.getParents()) {
        if (seen.add(p)) {
          state.pending.push(p);
        }
      }
      // In ascending mode one non-matching commit ends the call with null.
      if (state.ascending) {
        return null;
      }
      } while (state.pending.size() > 0);
      return null;
    } catch (IncorrectObjectTypeException e) {
      throw new RevWalkException(e);
    } catch (MissingObjectException e) {
      throw new RevWalkException(e);
    } catch (IOException e) {
      throw new RevWalkException(e);
    }
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }

}
