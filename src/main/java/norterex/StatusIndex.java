/*
 * Builds a lookup from submodule root folders to a submodule status, then answers status, child
 * and containment queries against it. Entries come first from the index scanner's submodule
 * changes and then from the loaded submodule states, so a states entry replaces a scanner entry
 * for an equal File key. A second map groups each root under its parent folder, letting directory
 * walks add submodule roots as child directories. No method changes either map after build.
 */
package norterex;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class StatusIndex {
    private static final AppLogger LOG = LoggerFactory.getLogger("norterex.core.status");
    /**
     * Submodule root folder to its StatusType.
     */
    private final Map statusByFile;
    private final MultiMap childrenByDir;

    /**
     * Either source may be null and is then skipped, so passing both as null gives an empty index.
     */
    public static StatusIndex build(@NotNull GitRepository repository, IndexStatusScanner statusScanner, SubmoduleStates states) {
        WorkingDirectory mapper = new WorkingDirectory(repository.getWorkTree());
        Map statusMap = new HashMap();
        if (statusScanner != null) {
            Set localUrlPaths = new HashSet();
            Submodules submodules;
            try {
                submodules = Submodules.load(repository, null);
            } catch (BaseException e) {
                LOG.error(e);
                submodules = Submodules.empty();
            }

            Iterator iterator = submodules.getSubmodules().iterator();

            while(iterator.hasNext()) {
                SubmoduleEntry child = (SubmoduleEntry)iterator.next();
                // Folders of submodules with a local URL later turn an uninitialized status into
                // SUBMODULE_EMPTY.
                if (child.hasLocalUrl()) {
                    localUrlPaths.add(mapper.locate(child.getPath()));
                }
            }

            iterator = statusScanner.getSubmoduleChanges().iterator();

            while(iterator.hasNext()) {
                PathCommitPair change = (PathCommitPair)iterator.next();
                // The key is the folder that getParentFolder reports for the change's first path;
                // it must not be null.
                File childRoot = (File)Assert.nonNull(statusScanner.getParentFolder(mapper.locate(change.getFirst())));
                statusMap.put(childRoot, computeStatus(childRoot, statusScanner, localUrlPaths));
            }
        }

        if (states != null) {
            Iterator iterator = states.getPaths().iterator();

            while(iterator.hasNext()) {
                RepoPath repoPath = (RepoPath)iterator.next();
                // Keys from states are made case-exact so they match the case-exact folders the
                // scanner walks.
                statusMap.put(CaseExactFiles.toExactCase(mapper.locate(repoPath)), computeSubmoduleStatus(repoPath, states));
            }
        }

        MultiMap childrenMap = new MultiMap();

        File path;
        // The update step runs after each body, so every key just read is filed under its parent
        // folder.
        for(Iterator iterator = statusMap.keySet().iterator(); iterator.hasNext(); childrenMap.put(path.getParentFile(), path)) {
            path = (File)iterator.next();
        }

        return new StatusIndex(statusMap, childrenMap);
    }

    private StatusIndex(Map statusByFile, MultiMap childrenByDir) {
        this.statusByFile = statusByFile;
        this.childrenByDir = childrenByDir;
    }

    public StatusType getStatus(File file) {
        return (StatusType)this.statusByFile.get(file);
    }

    @NotNull
    public Set getChildren(File dir) {
        return Collections.unmodifiableSet(this.childrenByDir.get(dir));
    }

    /**
     * Returns the first key for which relativePath from that key to file is non-null; with HashMap
     * order, which key wins among several matches is not fixed.
     */
    public File findRepoRoot(File file) {
        Iterator iterator = this.statusByFile.keySet().iterator();

        File root;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            root = (File)iterator.next();
        } while(RepoPathUtils.relativePath(root, file) == null);

        return root;
    }

    public boolean containsPath(File file) {
        return this.statusByFile.containsKey(file);
    }

    /**
     * Checks in order: removed from the index, folder missing, no git dir (uninitialized, or empty
     * for local-URL submodules), then content and index changes; e.g. an unchanged index plus a
     * non-null content status gives SUBMODULE_MODIFIED_WT.
     */
    private static StatusType computeStatus(@NotNull File dir, @NotNull IndexStatusScanner scanner, @NotNull Set localUrlPaths) {
        ContentStatus contentStatus = scanner.getContentStatus(dir, Boolean.FALSE);
        IndexStatus indexStatus = scanner.getStatus(dir);
        StatusType type;
        if (indexStatus == IndexStatus.REMOVED) {
            type = StatusType.SUBMODULE_REMOVED;
        } else if (!dir.isDirectory()) {
            type = StatusType.SUBMODULE_MISSING;
        } else {
            File gitDir = GitRepository.resolveGitDir(dir);
            if (!gitDir.isDirectory()) {
                if (!localUrlPaths.contains(dir)) {
                    type = StatusType.SUBMODULE_UNINITIALIZED;
                } else {
                    type = StatusType.SUBMODULE_EMPTY;
                }
            } else if (contentStatus != null) {
                if (indexStatus != IndexStatus.UNCHANGED) {
                    type = StatusType.SUBMODULE_MODIFIED_WT_INDEX;
                } else {
                    type = StatusType.SUBMODULE_MODIFIED_WT;
                }
            } else if (indexStatus != IndexStatus.UNCHANGED) {
                type = StatusType.SUBMODULE_MODIFIED_INDEX;
            } else {
                type = StatusType.SUBMODULE;
            }
        }

        return type;
    }

    private static StatusType computeSubmoduleStatus(@NotNull RepoPath path, SubmoduleStates states) {
        // Each path from states must have a status; OK and URL_MISMATCH both map to plain
        // SUBMODULE, and any value outside the five handled ones throws.
        UpdateStatus updateStatus = ((UpdateResult)Assert.nonNull(states.getStatus(path))).getStatus();
        StatusType type;
        if (updateStatus == UpdateStatus.OK) {
            type = StatusType.SUBMODULE;
        } else if (updateStatus == UpdateStatus.URL_MISMATCH) {
            type = StatusType.SUBMODULE;
        } else if (updateStatus == UpdateStatus.SWITCHED) {
            type = StatusType.SUBMODULE_MODIFIED_WT;
        } else if (updateStatus == UpdateStatus.NOT_INITIALIZED) {
            type = StatusType.SUBMODULE_UNINITIALIZED;
        } else {
            if (updateStatus != UpdateStatus.NO_HEAD) {
                throw new UnexpectedStateException();
            }

            type = StatusType.SUBMODULE_EMPTY;
        }

        return type;
    }
}
