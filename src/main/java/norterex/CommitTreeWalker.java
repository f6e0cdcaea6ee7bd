/*
 * Walks a commit's root tree against its parents' trees with JGit and reports the changed files.
 * walk resolves each commit id to its tree, optionally runs rename detection per parent, then
 * iterates a recursive TreeWalk over paths that differ in any tree. A commit without parents
 * reports each entry as ADDED with no parent; otherwise reportEntry classifies each path against
 * each parent in turn and hands one FileChangeRecord per changed path and parent pair to the
 * handler.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.treewalk.filter.TreeFilter;

/**
 * Reports the changes of one commit against each of its parents, as one FileChangeRecord per path and
 * parent.
 */
public class CommitTreeWalker {
    private static final AppLogger log = LoggerFactory.getLogger("norterex.core.treewalker");

    private final GitRepository repository;

    /**
     * When true and the commit has parents, walk runs rename detection so renames and copies are
     * reported as such.
     */
    private final boolean collectParents;

    private final RenameScanner renameDetector;

    public CommitTreeWalker(final GitRepository repository, boolean collectParents) {
        this.repository = repository;
        this.collectParents = collectParents;
        // One rename scanner is opened per walker and reused for every walk call.
        this.renameDetector = RenameScanner.open(repository);
    }

    @SneakyThrows
    public void walk(final List parents, final CommitId commitId, final Handler handler) {
        if (commitId == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        log.debug("Walking " + parents + " to " + commitId);
        // Parent trees fill slots 0 to n-1 and the commit's own tree fills the last slot; a merge
        // with two parents uses indices 0 and 1 for parents and 2 for the commit.
        final ObjectId[] parentIds = new ObjectId[parents.size() + 1];
        for (int i = 0; i < parents.size(); i++) {
            parentIds[i] = resolveTree(((CommitId) parents.get(i)).getId(), repository);
        }
        parentIds[parentIds.length - 1] = resolveTree(commitId.getId(), repository);

        final List renameResults;
        // Each scan compares one parent tree with the commit tree, so renameResults.get(p) lines
        // up with parent p; without collectParents, or with no parents, the list stays null.
        if (collectParents && parentIds.length >= 2) {
            renameResults = new ArrayList();
            for (int p = 0; p < parentIds.length - 1; ++p) {
                renameResults.add(renameDetector.scan(parentIds[p], parentIds[parentIds.length - 1]));
            }
        } else {
            renameResults = null;
        }

        final TreeWalk walk = new TreeWalk(repository.getRepository());
        walk.setRecursive(true);
        try {
            walk.reset(parentIds);
            // ANY_DIFF skips paths identical in every tree, so a path changed against only one
            // parent of a merge is still visited, and reportEntry drops the parent it matches.
            walk.setFilter(TreeFilter.ANY_DIFF);
            if (parentIds.length == 1) {
                // With a single tree there is nothing to diff against, so each entry the walk
                // yields is reported as ADDED with a null parent revision.
                while (walk.next()) {
                    RepoPath path = RepoPath.of(walk.getPathString());
                    EntryKind kind = EntryKind.fromMode(walk.getFileMode(0));
                    handler.accept(new FileChangeRecord(null, commitId, path, kind, ChangeType.ADDED, null));
                }
            } else {
                while (walk.next()) {
                    for (int p = 0; p < parentIds.length - 1; ++p) {
                        reportEntry(walk, p, parentIds.length - 1, handler, (CommitId) parents.get(p), commitId,
                                    renameResults != null ? (CommitResults) renameResults.get(p) : null);
                    }
                }
            }
        } catch (IOException ex) {
            throw new BaseException(ex);
        } finally {
            // The walk is released on every exit, including the BaseException paths.
            walk.release();
        }
    }

    @SneakyThrows
    private static ObjectId resolveTree(final ObjectId treeId, final GitRepository repository) {
        final RevCommit commit;
        try {
            commit = GitRepository.findCommit(repository.getRepository(), treeId);
        } catch (IOException ex) {
            throw new BaseException(ex);
        }
        if (commit == null) {
            throw new BaseException("Commit '" + treeId + "' not found in repository.");
        }
        return commit.getTree().getId();
    }

    /**
     * indexPrevious is the parent's tree slot and index the commit's; firstRev may be replaced
     * with null below.
     */
    private static void reportEntry(final TreeWalk walk, final int indexPrevious, final int index,
                                    final Handler handler, CommitId firstRev, final CommitId secondRev,
                                    CommitResults renameHelper) {
        if (secondRev == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }

        final int prevRevMode = walk.getRawMode(indexPrevious);
        final int thisRevMode = walk.getRawMode(index);

        ChangeType statusType = ChangeType.UNMODIFIED;
        // Checks run in this order: missing before means ADDED, missing after DELETED, differing
        // object ids MODIFIED, and equal ids with different raw modes MODE_MODIFIED; MISSING to a
        // regular file is ADDED even though the ids differ too.
        if (prevRevMode == FileMode.MISSING.getBits() && thisRevMode != FileMode.MISSING.getBits()) {
            statusType = ChangeType.ADDED;
        } else if (prevRevMode != FileMode.MISSING.getBits() && thisRevMode == FileMode.MISSING.getBits()) {
            statusType = ChangeType.DELETED;
        } else if (!walk.idEqual(indexPrevious, index)) {
            statusType = ChangeType.MODIFIED;
        } else if (prevRevMode != thisRevMode) {
            statusType = ChangeType.MODE_MODIFIED;
        }
        // Paths equal to this parent, which ANY_DIFF admits because another tree differs, produce
        // no record.
        if (statusType == ChangeType.UNMODIFIED) {
            return;
        }

        RepoPath path = RepoPath.of(walk.getPathString());
        if (log.isDebugEnabled()) log.debug("  Path " + path + ": " + statusType);

        // The findByTarget match is checked first and only affects non-copy entries; it is null
        // whenever rename detection did not run.
        RenameEntry renameByOldPath = renameHelper != null ? renameHelper.findByTarget(path) : null;
        if (renameByOldPath != null) {
            log.debug("   rename by old path: " + renameByOldPath);

            if (!renameByOldPath.isCopy()) {
                if (statusType == ChangeType.DELETED) {
                    // ignore old name for deleted entry: this deletion is caused by rename and will
                    // be reported by commit new-path entry as a rename so we will exclude it
                    return;

                } else if (prevRevMode != thisRevMode) {
                    // mode changed: report the entry as an addition without parent revision
                    statusType = ChangeType.ADDED;
                    firstRev = null;
                } else {
                    // The remaining case, same mode and not deleted, keeps its status and is only
                    // logged.
                    RenameEntry renameInformation = renameHelper.get(path);
                    log.warn("Strange renamed detected (path=" + path + ";statusType=" + statusType +
                             ";parentRevMode=" + prevRevMode + ";thisRevMode=" + thisRevMode + ";renameByOldPath=" +
                             renameByOldPath + ";renameInformation=" + renameInformation + ")");
                }
            }
        }

        // A match by get(path) overrides whatever status was chosen above with RENAMED or COPIED,
        // and the rename entry travels in the record.
        RenameEntry renameByNewPath = renameHelper != null ? renameHelper.get(path) : null;
        if (renameByNewPath != null) {
            log.debug("   rename by new path: " + renameByNewPath);
            statusType = renameByNewPath.isCopy() ? ChangeType.COPIED : ChangeType.RENAMED;
        }

        // The kind comes from the commit's side of the entry, not the parent's.
        final EntryKind entryType = EntryKind.fromMode(walk.getFileMode(index));
        FileChangeRecord entry = new FileChangeRecord(firstRev, secondRev, path, entryType, statusType, renameByNewPath);
        handler.accept(entry);
    }
}
