/*
 * Wraps a JGit RevWalk: the filter, sort, start and uninteresting commits are set on the walk
 * before iterating, and reset() prepares it for reuse. next() rethrows IOException as the
 * unchecked RevWalkException, so callers need no checked handler.
 */
package norterex;

import java.io.IOException;
import java.util.Iterator;

import org.eclipse.jgit.errors.RevWalkException;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevSort;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.revwalk.filter.RevFilter;

public class CommitWalk implements Iterable {

    final RevWalk walk;

    public CommitWalk(RevWalk walk) {
        this.walk = walk;
    }

    /**
     * The returned iterator advances the same walk as next(), so mixing the two skips commits.
     */
    public Iterator iterator() {
        return walk.iterator();
    }

    public void setFilter(RevFilter filter) {
        walk.setRevFilter(filter);
    }

    public void addStart(RevCommit commit) throws IOException {
        walk.markStart(commit);
    }

    public void addUninteresting(RevCommit commit) throws IOException {
        walk.markUninteresting(commit);
    }

    public void setSort(RevSort sort) {
        walk.sort(sort);
    }

    public void reset() {
        walk.reset();
    }

    public RevCommit next() {
        try {
            return walk.next();
        } catch (IOException e) {
            throw new RevWalkException(e);
        }
    }



}
