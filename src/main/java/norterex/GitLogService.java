/*
 * Runs JGit revision walks over the wrapped repository, turning each commit into a CommitInfo and
 * handing it to caller filters, which end a walk by returning false. createRepositories sets up
 * sorting, author, committer, message and merge criteria, excluded and start commits, then routes
 * commits through a handler built for the requested path. merge and copyBetween walk two tips
 * together, tagging commits with one flag per tip. accepts checks the type of a path's entry in
 * one commit's tree. Every walker is disposed once its walk ends.
 */
package norterex;

import java.io.IOException;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jgit.errors.RevWalkException;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevFlag;
import org.eclipse.jgit.revwalk.RevSort;
import org.eclipse.jgit.revwalk.filter.AndRevFilter;
import org.eclipse.jgit.revwalk.filter.AuthorRevFilter;
import org.eclipse.jgit.revwalk.filter.CommitterRevFilter;
import org.eclipse.jgit.revwalk.filter.MessageRevFilter;
import org.eclipse.jgit.revwalk.filter.RevFilter;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.jetbrains.annotations.NotNull;

public class GitLogService implements RepositoryHandler {

    private final GitRepository repository;

    public GitLogService(GitRepository repository) {
        this.repository = repository;
    }

    @Override
    public boolean accepts(final @NotNull RepoPath path, final @NotNull CommitId commitId) throws BaseException {
        try {
            RevCommit commit = GitRepository.findCommit(repository.getRepository(), commitId.getId());
            if (commit == null) {
                throw new BaseException("Repository doesn't contain commit '" + commitId + "'");
            }
            TreeWalk treeWalk = TreeWalk.forPath(repository.getRepository(), path.getRelativePath(), commit.getTree());
            if (treeWalk == null) {
                return false;
            }
            FileMode mode = treeWalk.getFileMode(0);
            return mode == FileMode.REGULAR_FILE || mode == FileMode.EXECUTABLE_FILE || mode == FileMode.GITLINK;
        } catch (IOException e) {
            throw new BaseException(e);
        }
    }

    /**
     * Walks back from starts, skipping history reachable from excludes, and offers each commit to
     * the handler from createHandler until it rejects one or history ends; null author, committer
     * or searchText add no criterion.
     */
    @Override
    public void createRepositories(@NotNull RepoPath path, @NotNull List starts, @NotNull List excludes,
                                   EnumSet sortOrders, String author, String committer, String searchText,
                                   boolean includeMerges, boolean detectRenames,
                                   @NotNull CommitFilter filter, EntryUpdater updater) throws BaseException {
        GitLogRevWalk commitWalker = new GitLogRevWalk(repository);
        // A null sortOrders means topological order with the newest commit time first.
        EnumSet<RevSort> revSorts = sortOrders != null ? toRevSorts(sortOrders) : EnumSet.of(RevSort.TOPO, RevSort.COMMIT_TIME_DESC);
        RevFilter revFilter = createFilter(author, committer, searchText, includeMerges, commitWalker);

        if (revSorts != null && revSorts.size() > 0) {
            // Passing true adds each order to those already set, so several orders combine.
            for (RevSort revSort : revSorts) {
                commitWalker.sort(revSort, true);
            }
        }
        commitWalker.setRevFilter(revFilter);
        try {
            // Excludes are marked before starts so the flag check below can skip a start that is
            // itself an excluded commit; null excludes are ignored.
            for (Object exclude : excludes) {
                CommitId commitId = (CommitId) exclude;
                if (commitId != null) {
                    RevCommit commit = commitWalker.parseCommit(commitId.getId());
                    commitWalker.markUninteresting(commit);
                }
            }
            for (Object start : starts) {
                CommitId startId = (CommitId) start;
                RevCommit startCommit = commitWalker.parseCommit(startId.getId());
                if (!startCommit.has(RevFlag.UNINTERESTING)) {
                    commitWalker.markStart(startCommit);
                }
            }
            // The loop always begins at the root path; narrowing to the requested path happens
            // inside the handler.
            walkCommits(RepoPath.ROOT, commitWalker, createHandler(path, filter, updater, repository, detectRenames, commitWalker));
        } catch (IOException e) {
            throw new BaseException(e);
        } finally {
            // Runs on every exit, including a rejection or an exception.
            commitWalker.dispose();
        }
    }

    /**
     * Walks the current local branch head against the head of the branch it tracks; with no
     * current branch or no tracked branch it returns without walking.
     */
    public void merge(CommitFilter leftFilter, CommitFilter rightFilter) throws BaseException {
        LocalBranch currentBranch = repository.getLocalBranch();
        if (currentBranch == null) {
            return;
        }
        Assert.isTrue(currentBranch.isTracking());
        AbstractRefPair lab = currentBranch.getTrackedBranch();
        if (lab == null) {
            return;
        }
        walkBetween(currentBranch.getHead(), lab.getHead(), leftFilter, rightFilter);
    }

    /**
     * Resolves both references through the repository, then walks between the two commits.
     */
    public void copyBetween(Titled left, Titled right, CommitFilter leftFilter, CommitFilter rightFilter) throws BaseException {
        CommitId leftId = repository.resolveOrThrow(left);
        CommitId rightId = repository.resolveOrThrow(right);
        walkBetween(leftId, rightId, leftFilter, rightFilter);
    }

    /**
     * Each tip gets a flag named after its commit id; flags travel to ancestors as the walk
     * proceeds, so each walked commit shows which tips reach it and each filter sees only its own
     * side's commits.
     */
    private void walkBetween(CommitId leftId, CommitId rightId, CommitFilter leftFilter, CommitFilter rightFilter) throws BaseException {
        GitLogRevWalk commitWalker = new GitLogRevWalk(repository);
        String leftName = leftId.getName();
        String rightName = rightId.getName();
        RevFlag leftFlag = commitWalker.newFlag(leftName);
        RevFlag rightFlag = commitWalker.newFlag(rightName);
        commitWalker.carry(leftFlag);
        commitWalker.carry(rightFlag);
        commitWalker.sort(RevSort.TOPO, true);
        try {
            RevCommit leftCommit = commitWalker.parseCommit(leftId.getId());
            RevCommit rightCommit = commitWalker.parseCommit(rightId.getId());
            leftCommit.add(leftFlag);
            rightCommit.add(rightFlag);
            // Also pushes the tip's flag into any of its ancestors that are already parsed,
            // besides the walker carrying it during the walk.
            leftCommit.carry(leftFlag);
            rightCommit.carry(rightFlag);
            commitWalker.markStart(leftCommit);
            commitWalker.markStart(rightCommit);
            walkCommitsWithFlags(RepoPath.ROOT, commitWalker, leftFlag, leftFilter, rightFlag, rightFilter);
        } catch (IOException e) {
            throw new BaseException(e);
        } catch (RevWalkException e) {
            throw new BaseException(e);
        } finally {
            commitWalker.dispose();
        }
    }

    /**
     * Two SortOrder values that map to the same RevSort collapse into one entry, since an EnumSet
     * holds no duplicates.
     */
    private EnumSet<RevSort> toRevSorts(EnumSet sortOrders) {
        if (sortOrders == null) {
            return null;
        }
        EnumSet<RevSort> result = EnumSet.noneOf(RevSort.class);
        for (Object sortOrder1 : sortOrders) {
            SortOrder sortOrder = (SortOrder) sortOrder1;
            result.add(SortOrder.toRevSort(sortOrder));
        }
        return result;
    }

    /**
     * One RevFilter per non-null criterion plus NO_MERGES when merges are excluded; for example an
     * author with merges excluded gives AND(author, NO_MERGES). With no criterion and merges
     * included it returns null.
     */
    private RevFilter createFilter(String author, String committer, String searchText,
                                   boolean merges, GitLogRevWalk commitWalker) {
        List<RevFilter> filters = new LinkedList<RevFilter>();
        if (author != null) {
            filters.add(AuthorRevFilter.create(author));
        }
        if (committer != null) {
            filters.add(CommitterRevFilter.create(committer));
        }
        if (searchText != null) {
            filters.add(MessageRevFilter.create(searchText));
        }
        if (!merges) {
            filters.add(RevFilter.NO_MERGES);
        }
        // AndRevFilter.create needs at least two filters, so a lone filter is returned as it is.
        if (filters.size() == 1) {
            return filters.get(0);
        }
        if (filters.size() > 1) {
            return AndRevFilter.create(filters);
        }
        return null;
    }

    private void walkCommits(RepoPath repoPath, GitLogRevWalk commitWalker, CommitFilter filter) throws BaseException {
        try {
            RepoPath path = repoPath;
            for (Object commit1 : commitWalker) {
                GitLogCommit commit = (GitLogCommit) commit1;
                RenameEntry entry = null;
                CommitInfo info = commit.toRecord(path, entry, repository);
                // A rejection is the only early exit; otherwise the loop runs until the walker is
                // exhausted.
                if (!filter.accept(info)) {
                    break;
                }
                if (entry != null) {
                    path = entry.getOldPath();
                }
            }
        } catch (RevWalkException e) {
            throw new BaseException(e);
        }
    }

    /**
     * A commit is offered to each side's filter whose flag it carries, so one reached from both
     * tips is seen by both filters before the walk stops.
     */
    private void walkCommitsWithFlags(RepoPath repoPath, GitLogRevWalk commitWalker, RevFlag leftFlag, CommitFilter leftFilter, RevFlag rightFlag, CommitFilter rightFilter) throws BaseException {
        try {
            RepoPath path = repoPath;
            for (Object commit1 : commitWalker) {
                RevCommit commit = (RevCommit) commit1;
                GitLogCommit logCommit = (GitLogCommit) commit;
                CommitInfo info = logCommit.toRecord(path, null, repository);
                boolean leftOk = true;
                boolean rightOk = true;
                if (logCommit.has(leftFlag)) {
                    if (!leftFilter.accept(info)) {
                        leftOk = false;
                    }
                }
                if (logCommit.has(rightFlag)) {
                    if (!rightFilter.accept(info)) {
                        rightOk = false;
                    }
                }
                // stop as soon as one side rejects a commit
                if (!leftOk || !rightOk) {
                    break;
                }
                // a commit reachable from both sides ends the walk
                if (logCommit.has(leftFlag) && logCommit.has(rightFlag)) {
                    break;
                }
            }
        } catch (RevWalkException e) {
            throw new BaseException(e);
        }
    }

    /**
     * For a non-root path a TreeDiffWalker, following renames if asked, decides which commits
     * reach the filter; the root uses EntryFilter.DEFAULT. Without an updater ChainedFilter
     * combines the filter's answers; with one, CollectingFilter reports the walker's verdict to
     * the updater before replaying the commits.
     */
    private static CommitFilter createHandler(RepoPath path, CommitFilter filter, EntryUpdater updater, GitRepository repo, boolean detectRenames, GitLogRevWalk commitWalker) {
        EntryFilter entryFilter =
            !path.isRoot() ? new TreeDiffWalker(path, repo, detectRenames, commitWalker) : EntryFilter.DEFAULT;
        if (updater == null) {
            return new ChainedFilter(entryFilter, filter);
        }
        return new CollectingFilter(entryFilter, updater, filter);
    }
}
