/*
 * Decides whether a commit is reachable from the remote branch heads gathered by loadReachable,
 * walking from them newest first until the target appears or commits grow more than a day older
 * than it.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

public class ReachabilityChecker {

    static final AppLogger LOG = LoggerFactory.getLogger("norterex.core.log.reachability");

    private final RepositorySession repository;
    private final Set reachable;

    public ReachabilityChecker(RepositorySession repository) {
        this.repository = repository;
        this.reachable = new HashSet();
    }

    /**
     * Call before isReachable, whose walk otherwise has no start commits; heads accumulate across
     * calls, as the set is never cleared.
     */
    public void loadReachable() throws CommandException {
        for (Object o : repository.createRepositoryApi().getRemoteBranches()) {
            RemoteBranch remoteBranch = (RemoteBranch) o;
            reachable.add(remoteBranch.getHead());
        }
    }

    public boolean isReachable(CommitId commitId) throws BaseException {
        CommitId tip = commitId;
        Date d = repository.getStatus().getCommitInfo(commitId).getCommitterDate();
        // the walk stops at commits more than a day older than the target
        d.setTime(d.getTime() - 1000L * 60 * 60 * 24);
        RepositoryHandler repositoryHandler = repository.createRepositoryHandler();
        final boolean result[] = new boolean[]{false};
        // For a target committed at hour 48 the cutoff is hour 24; with no updater,
        // ReachabilityFilter alone ends the walk and records a hit in result.
        repositoryHandler.createRepositories(RepoPath.ROOT, new ArrayList(reachable), Collections.emptyList(),
                    EnumSet.of(SortOrder.COMMIT_TIME_DESCENDING), null, null, null, true, false,
                    new ReachabilityFilter(this, d, tip, result), null);
        return result[0];
    }
}
