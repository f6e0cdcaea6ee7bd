/*
 * Rewrites history by replaying onto end every commit reachable from HEAD but not from start. It
 * then moves HEAD to the last rewritten commit and rebuilds the index and working tree from that
 * commit's tree. mergeCommits does the walk and the replay, calling rebaseCommit once per commit,
 * oldest first, and each call returns the parent for the next one. mergeRef then fills the index
 * from the target's tree and checks every entry out. canMerge goes to the FileCheck given at
 * construction, mergeAll goes to a no-op merger, and mergeCommit is not supported.
 */
package norterex;

import lombok.SneakyThrows;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheBuilder;
import org.eclipse.jgit.dircache.DirCacheCheckout;
import org.eclipse.jgit.lib.CommitBuilder;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectReader;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.merge.MergeStrategy;
import org.eclipse.jgit.merge.Merger;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevTree;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.revwalk.filter.RevFilter;

/**
 * Replays the commits between start and HEAD onto another commit, then resets the index and
 * working tree to the new HEAD.
 */
class RebasingMergeHandler implements MergeHandler {
    /**
     * Decides canMerge; the handler keeps no other state.
     */
    private final FileCheck validator;

    public RebasingMergeHandler(FileCheck validator) {
        this.validator = validator;
    }

    @Override
    public boolean canMerge(GitSvnRepository repo, String leftRef, String rightRef) {
        return this.validator.canMerge(repo, leftRef, rightRef);
    }

    @Override
    public void mergeCommit(GitSvnRepository repo, CommitHash target) {
        // Single-commit merging is not provided here; only ranges are handled, through
        // mergeCommits.
        throw new UnsupportedOperationException();
    }

    @Override
    @SneakyThrows
    public void mergeCommits(GitSvnRepository repo, CommitHash start, CommitHash end) {
        repo.close();
        Repository gitRepo = repo.getRepository();
        // HEAD is resolved before any ref is rewritten, so the walk starts from the old tip.
        CommitHash headHash = repo.resolveCommit(RefName.HEAD_REF);
        RevWalk walk = new RevWalk(gitRepo);

        try {
            RevCommit headCommit = walk.lookupCommit(CommitHash.toObjectId(headHash));
            RevCommit endCommit = repo.parseCommit(end);
            RevTree endTree = endCommit.getTree();
            // The walk yields commits reachable from HEAD but not from start, newest first.
            walk.reset();
            walk.markStart(headCommit);
            SvnDiagnostics.requireNonNull(start);
            boolean differs = false;
            RevCommit startCommit;
            if (start != null) {
                startCommit = walk.lookupCommit(CommitHash.toObjectId(start));
                walk.markUninteresting(startCommit);
                ObjectId startTreeId = startCommit.getTree().getId();
                // When end's tree differs from start's, each replayed commit's tree is rebuilt by
                // a two-way merge. Otherwise the original trees are kept.
                differs = this.differs(endTree, startTreeId);
            }

            // Resets the filter so that every commit in the range is collected.
            walk.setRevFilter(RevFilter.ALL);
            List commits = new ArrayList();
            Iterator iter = walk.iterator();

            while (iter.hasNext()) {
                RevCommit curt = (RevCommit) iter.next();
                commits.add(repo.parseCommit(CommitHash.of(curt.getId())));
            }

            // startCommit is reused as the running tip. It starts at end, and after each replay it
            // holds the new copy, which becomes the next commit's parent. Example: with history
            // A-B-C, HEAD at C and start at A, commits holds [C, B]. B is replayed onto end to
            // give B', then C onto B' to give C', and HEAD moves to C'.
            startCommit = endCommit;
            ObjectId lastCommitId = CommitHash.toObjectId(end);
            // With no commits to replay, HEAD simply moves to end.
            if (commits.size() > 0) {
                // Replay the commits oldest first on top of the end commit
                for (int i = commits.size() - 1; i >= 0; --i) {
                    startCommit = this.rebaseCommit(repo, (RevCommit) commits.get(i), startCommit, differs);
                }

                lastCommitId = startCommit;
            }

            // HEAD is updated first, and mergeRef is then called with a HEAD target so the index
            // and working tree follow the new HEAD.
            new RefUpdateOperation(repo, RefName.HEAD_REF, CommitHash.of(lastCommitId))
                    .runWithFlush(TaskProgressMonitor.NO_OP);

            this.mergeRef(repo, new PushTarget(RefName.HEAD_REF), false);
        } finally {
            // Releases the walk's resources even when a replay throws.
            walk.dispose();
        }
    }

    @Override
    public void mergeRef(GitSvnRepository repo, PushTarget target, boolean forcePull) {
        try {
            if (target == null) {
                throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
            } else {
                // A target that holds a commit is loaded directly from that commit's tree; a
                // target with only a branch uses the repository's own index reset.
                if (target.hasCommit()) {
                    try {
                        CommitHash commitTreeId = repo.getCommitTree(target.getCommit());
                        Repository gitRepo = repo.getRepository();
                        DirCache cache = new DirCache(gitRepo.getIndexFile(), gitRepo.getFS());
                        // DirCache.write fills the lock file and commit replaces the index with
                        // it, so the lock must be taken first.
                        cache.lock();
                        try {
                            DirCacheBuilder builder = cache.builder();
                            ObjectReader reader = gitRepo.getObjectDatabase().newReader();
                            try {
                                // The empty prefix puts the tree's paths at the index root, and
                                // stage 0 marks them as merged entries.
                                builder.addTree("".getBytes(), 0, reader, CommitHash.toObjectId(commitTreeId));
                                builder.finish();
                            } finally {
                                reader.release();
                            }
                            cache.write();
                            cache.commit();
                        } finally {
                            cache.unlock();
                        }

                        // Only paths present in the new index are written to the work tree; this
                        // loop removes no other files.
                        for (int i = 0; i < cache.getEntryCount(); i++) DirCacheCheckout.checkoutEntry(gitRepo, new File(repo.getLayout().getWorkTree(), cache.getEntry(i).getPathString()), cache.getEntry(i));
                    } catch (IOException e) {
                        throw AppException.wrap(e);
                    }
                } else {
                    repo.resetIndexToBranch(target.getBranch().getName(), true);
                }

                repo.close();
            }
        } catch (Throwable error) {
            // Any failure, checked or not, leaves through rethrow without wrapping.
            throw rethrow(error);
        }
    }

    private boolean differs(ObjectId tree1, ObjectId tree2) {
        return !tree1.equals(tree2);
    }

    /**
     * The first parent becomes the new head, and a root commit gets head as its only parent. Any
     * other parents are kept. A failed merge aborts the whole rewrite.
     */
    private RevCommit rebaseCommit(GitSvnRepository gitSvnRepo, RevCommit orig, RevCommit head, boolean differs) {
        try {
            ObjectId[] parents = orig.getParents();
            if (parents.length == 0) {
                parents = new ObjectId[]{head};
            } else {
                parents[0] = head;
            }

            CommitBuilder builder = CommitUtils.toCommitBuilder(orig);
            // When differs is false, the copy keeps orig's tree as taken over by toCommitBuilder,
            // and only its parents change.
            if (differs) {
                // The two-way merge combines head's tree with orig's tree; because there is no
                // base, conflicting paths make merge return false.
                Merger merger = MergeStrategy.SIMPLE_TWO_WAY_IN_CORE.newMerger(gitSvnRepo.getRepository());
                if (!merger.merge(new ObjectId[]{head, orig})) {
                    throw new AppException("Couldn't merge commits: " + head + " and " + orig);
                }

                builder.setTreeId(merger.getResultTreeId());
            }

            builder.setParentIds(parents);
            // writeCommit returns the new id, which is parsed back so the caller gets a RevCommit
            // to use as the next parent.
            CommitHash newId = gitSvnRepo.writeCommit(builder);
            return gitSvnRepo.parseCommit(newId);
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    @Override
    public void mergeAll(GitSvnRepository repo, List refs) throws AuthFailureException {
        CommitListMerger.NO_OP.mergeAll(repo, refs);
    }

    // Rethrows any throwable unchanged, checked or not.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
