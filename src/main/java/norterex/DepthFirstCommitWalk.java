/*
 * Holds the state for a commit walk: a RevWalk, a stack of pending start commits, a filter and a
 * direction flag. iterator() passes this whole object to a new CommitWalkIterator. close()
 * disposes the RevWalk.
 */
package norterex;

import java.util.Iterator;
import java.util.Stack;

import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.revwalk.filter.RevFilter;

public class DepthFirstCommitWalk implements Iterable {

    final RevWalk walk;
    final Stack pending;
    RevFilter filter;
    boolean ascending;

    public DepthFirstCommitWalk(GitSvnRepository repository) {
        walk = new RevWalk(repository.getRepository());
        pending = new Stack();
        // The filter starts as RevFilter.NONE and ascending starts as false until the setters
        // change them. setFilter rejects null, so the filter is never null.
        filter = RevFilter.NONE;
        ascending = false;
    }

    public Iterator iterator() {
        return new CommitWalkIterator(this);
    }

    public void setFilter(RevFilter filter) {
        if (filter == null) {
            throw new IllegalArgumentException();
        }
        this.filter = filter;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    public void addStartId(CommitHash id) {
        if (id == null) {
            throw new IllegalArgumentException();
        }
        // lookupCommit gives a RevCommit handle from this walk without parsing it.
        pending.add(walk.lookupCommit(id.getId()));
    }

    public void addStart(RevCommit commit) {
        if (commit == null) {
            throw new IllegalArgumentException();
        }
        pending.add(commit);
    }

    public void close() {
        walk.dispose();
    }
}
