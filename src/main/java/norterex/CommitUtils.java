/*
 * JGit helpers over a GitSvnRepository: they copy a parsed commit into a CommitBuilder, find the
 * first work-tree path that differs from a commit's tree, and list a commit's first-parent chain.
 * Each walk they create is released or disposed in a finally block.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.lib.CommitBuilder;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.FileTreeIterator;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.treewalk.WorkingTreeOptions;
import org.eclipse.jgit.treewalk.filter.TreeFilter;

import lombok.SneakyThrows;

public class CommitUtils {
    /**
     * Copies tree, author, committer, encoding, full message and parents, so the builder can be
     * edited before a commit is written.
     */
    public static CommitBuilder toCommitBuilder(RevCommit commit) {
        CommitBuilder ret = new CommitBuilder();
        ret.setTreeId(commit.getTree());
        ret.setAuthor(commit.getAuthorIdent());
        ret.setCommitter(commit.getCommitterIdent());
        ret.setEncoding(commit.getEncoding());
        ret.setMessage(commit.getFullMessage());
        ret.setParentIds(commit.getParents());

        return ret;
    }

    public static String findChangedPath(GitSvnRepository repo, CommitHash baseId) throws AppException {
        try {
            // A null base means the commit that HEAD resolves to.
            if (baseId == null) {
                baseId = repo.resolveCommit(RefName.HEAD_REF);
            }

            Repository r = repo.getRepository();
            RevCommit commit = repo.parseCommit(baseId);

            TreeWalk walk = new TreeWalk(r);
            try {
            walk.reset();
            
	        WorkingTreeOptions opt = repo.getRepository().getConfig().get(WorkingTreeOptions.KEY);
            // Tree 0 is the work tree and tree 1 is the commit's tree; the getFileMode indices
            // below depend on this order.
            walk.addTree(new FileTreeIterator(repo.getRepository().getWorkTree(), repo.getRepository().getFS(), opt));

            walk.addTree(commit.getTree());
            // ANY_DIFF skips paths that are identical in both trees, and recursion yields file
            // paths rather than directories.
            walk.setFilter(TreeFilter.ANY_DIFF);
            walk.setRecursive(true);

            while (walk.next()) {
                // MISSING in tree 1 means the path exists only in the work tree, so untracked
                // files never count.
                if (FileMode.MISSING.equals(walk.getFileMode(1))) {
                    continue;
                }

                // Submodule entries are skipped.
                if (FileMode.GITLINK.equals(walk.getFileMode(1))) {
                    continue;
                }

                // a lost executable bit is ignored when it cannot be tracked
                if (FileMode.EXECUTABLE_FILE.equals(walk.getFileMode(0))
                        || !FileMode.EXECUTABLE_FILE.equals(walk.getFileMode(1))
                        || (repo.isFilemodeDetected()
                        && repo.getRepository().getFS().supportsExecute())) {
                    // Of the paths that pass the check above, symlinks in the commit are skipped.
                    // The first remaining path in walk order is returned, or null when no path
                    // differs.
                    if (FileMode.SYMLINK.equals(walk.getFileMode(1))) {
                        continue;
                    } else {
                        return walk.getPathString();
                    }
                }
            }

            return null;
            } finally {
                walk.release();
            }
        } catch (IOException e) {
            throw AppException.wrap(e);
        }
    }

    @SneakyThrows
    public static List listHistory(GitSvnRepository repo, RevCommit from) {
        List list = new ArrayList();

        RevWalk walk = new RevWalk(repo.getRepository());
        try {
        try {
            walk.parseBody(from);
        } catch (IOException e1) {
            throw AppException.wrap(e1);
        }

        list.add(from);

        RevCommit commit = from;
        while (commit.getParentCount() > 0) {
            try {
                RevCommit parent = walk.parseCommit(commit.getParent(0));
                list.add(parent);
                commit = parent;
            } catch (IOException e) {
                throw AppException.wrap(e);
            }
        }

        return list;
        } finally {
            walk.dispose();
        }
    }
}
