/*
 * Keeps a newest-first walk going while commits are no older than the cutoff, and stops it on
 * reaching the target, recording the hit in the shared array.
 */
package norterex;

import java.util.Date;

class ReachabilityFilter implements CommitFilter {

    final Date cutoff;
    final CommitId target;
    final boolean[] found;
    final ReachabilityChecker owner;

    ReachabilityFilter(ReachabilityChecker reachabilityChecker, Date cutoff, CommitId target, boolean[] result) {
        this.owner = reachabilityChecker;
        this.cutoff = cutoff;
        this.target = target;
        this.found = result;
    }

    @Override
    public boolean accept(CommitInfo commitInfo) {
        Date dateOfCommit = commitInfo.getCommitDate();
        if (ReachabilityChecker.LOG.isDebugEnabled()) {
            ReachabilityChecker.LOG.debug(commitInfo.getCommitId() + " " + commitInfo.getCommitDate());
        }
        // A commit exactly at the cutoff still passes; only strictly earlier ones stop the walk.
        boolean ok = !dateOfCommit.before(cutoff);
        if (commitInfo.getCommitId().equals(target)) {
            ok = false;
            found[0] = true;
        }
        return ok;
    }
}
