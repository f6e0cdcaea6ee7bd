/*
 * Walks a working tree alongside the index scanner's cached index and HEAD data and reports
 * directory and file statuses to a listener. scan picks a starting directory and depth, applies
 * exclude rules and submodule checks, then scanDirectory recurses, merging tracked children from
 * the cache with what is on disk. Ignore and attribute stacks are entered and left per directory,
 * so they must stay balanced around each recursion. Two sets of path/depth pairs record finished
 * and still-open work and are handed to PartialScanException when the listener asks to stop. A
 * shared, bounded in-memory log records each step.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import lombok.SneakyThrows;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;

public class StatusScanner {
    private static final AppLogger LOG = LoggerFactory.getLogger("norterex.core.statusscanner");
    /**
     * Shared by all instances and guarded by the class lock taken in getRecentLog and log; the
     * newest message comes first.
     */
    private static final LinkedList recentLog = new LinkedList();
    private final TaskExecutor fileAccess;
    private final WorkingDirectory pathMapper;
    private final File gitDir;
    /**
     * Null for a bare repository, in which case scan returns null and getStatuses is empty.
     */
    private final IndexStatusScanner statusCache;
    /**
     * Stays null when reading core.excludesfile fails.
     */
    private final File excludesFile;
    private final boolean attributesEnabled;
    private final StatusIndex statusIndex;
    private final FS fileSystem;


    /**
     * Returns a copy, so callers can read it while scans keep logging.
     */
    public static synchronized List getRecentLog() {
        return new ArrayList(recentLog);
    }

    @SneakyThrows
    public static StatusScanner create(RepoContext context) {
        GitRepository repo = context.getRepository();
        if (!repo.objectDatabaseExists()) {
            throw new BaseException("Repository " + repo.getGitDir() + " is not valid.");
        } else {
            return new StatusScanner(context);
        }
    }

    @SneakyThrows
    private StatusScanner(RepoContext ctx) {
        GitRepository repo = ctx.getRepository();
        this.fileAccess = ctx.getFileAccess();
        this.fileSystem = ctx.getConfig().getFileSystem();
        this.pathMapper = new WorkingDirectory(repo.getWorkTree());
        this.gitDir = repo.getGitDir();
        // Reads the git version through the runner, so this may throw LoadException.
        this.attributesEnabled = ctx.usesAttributes();
        File workRoot = this.pathMapper.getRoot();

        SubmoduleStates submoduleStates;
        try {
            // A failed load falls back to empty states for the work root and logs the message.
            submoduleStates = SubmoduleStates.load(workRoot, ctx.getStorage());
        } catch (BaseException e) {
            submoduleStates = SubmoduleStates.createEmpty(workRoot);
            LOG.error(e.getMessage());
        }

        try {
            // IndexStatusScanner.create may throw IOException without declaring it
            if (false) {
                throw (IOException) null;
            }
            if (!repo.getRepository().isBare()) {
                this.statusCache = IndexStatusScanner.create(RepoPath.ROOT, repo.getRepository(), this.fileAccess, new NativeRepositoryManager(false), ctx.getStorage(), ctx.getTreeCache());
            } else {
                this.statusCache = null;
            }
        } catch (IOException e) {
            throw new BaseException(e);
        }

        File excludeFile = null;

        try {
            excludeFile = ctx.getGitConfig().getFile("core", (String)null, "excludesfile", repo.getWorkTree());
        } catch (IOException e) {
            LOG.error(e.getMessage());
        }

        this.excludesFile = excludeFile;
        // Must run after statusCache is set, since the index is built from it; a null cache leaves
        // only entries from the states.
        this.statusIndex = StatusIndex.build(repo, this.statusCache, submoduleStates);
    }

    public List getStatuses() {
        return (List)(this.statusCache == null ? Collections.emptyList() : this.statusCache.getSubmoduleChanges());
    }

    /**
     * Maps path to a file, finds the submodule root in the index that holds it and returns that
     * root as a repository path, or null.
     */
    public RepoPath resolveSubmodule(RepoPath path) {
        File file = this.pathMapper.locate(path);
        File repoRoot = this.statusIndex.findRepoRoot(file);
        return repoRoot != null ? this.pathMapper.toLocation(repoRoot) : null;
    }

    @SneakyThrows
    public KeyValuePair scan(@NotNull RepoPath startPath, @NotNull ScanDepth startDepth, @NotNull StatusScanListener listener) {
        // Returns the pair actually scanned, which may name a higher directory and a wider depth
        // than asked, or null when nothing could be scanned.
        if (this.statusCache == null) {
            return null;
        } else {
            log("Starting scanning for " + startPath + " (depth=" + startDepth + ";attributesSupported=" + this.attributesEnabled + ")");
            File target = this.pathMapper.locate(startPath);
            RepoPath adjustedPath = startPath;
            ScanDepth adjustedDepth = startDepth;
            File parentFile;
            // A file start scans its parent with files only, e.g. a/b.txt becomes a at FILES.
            if (target.isFile()) {
                adjustedPath = startPath.getParent();
                adjustedDepth = ScanDepth.FILES;
            } else {
                parentFile = target;

                // Walk up to the nearest existing directory, widening the depth for levels that still have tracked content
                while(adjustedPath != null && !isDirectory(parentFile, this.fileAccess)) {
                    // Example: starting at a/b/c at EMPTY, where c is gone but still holds tracked
                    // files, gives a/b at IMMEDIATES; if b is also gone with tracked content, a at
                    // INFINITY; a level with no tracked content resets the depth to FILES.
                    boolean emptyDir = this.statusCache.getDirectoryChildren(parentFile).isEmpty() && this.statusCache.getFileChildren(parentFile).isEmpty() && this.statusCache.getSubmoduleChildren(parentFile).isEmpty();
                    adjustedPath = adjustedPath.getParent();
                    parentFile = parentFile.getParentFile();
                    if (!emptyDir) {
                        adjustedDepth = adjustedDepth == ScanDepth.EMPTY ? ScanDepth.IMMEDIATES : ScanDepth.INFINITY;
                    } else {
                        adjustedDepth = ScanDepth.FILES;
                    }
                }
            }

            // Null means the walk went above the root without finding a directory.
            if (adjustedPath == null) {
                return null;
            } else {
                try {
                    // Fresh rule stacks are built per call, so no enter/leave state carries over
                    // between calls.
                    IgnoreStack ignores = this.loadExcludeRules();
                    GitAttributesStack attrStack = new GitAttributesStack(this.pathMapper.getRoot(), this.attributesEnabled);
                    parentFile = CaseExactFiles.toExactCase(this.pathMapper.locate(adjustedPath));
                    // An ignored ancestor becomes the ignore root passed down, unless it is the
                    // admin directory, which stops the scan.
                    File ignoredRoot = ignores.findIgnoreRoot(parentFile);
                    File effectiveIgnoreRoot = null;
                    if (ignoredRoot != null) {
                        if (ignores.isAdminDirectory(ignoredRoot)) {
                            return null;
                        }

                        effectiveIgnoreRoot = ignoredRoot;
                    }

                    File nestedRepo = this.statusIndex.findRepoRoot(parentFile);
                    // A start inside a submodule is left to that submodule; the submodule root
                    // itself is scanned, and there scanDirectory reports its status.
                    if (nestedRepo != null && !nestedRepo.equals(parentFile)) {
                        log(" ... is within submodule.");
                        return null;
                    } else {
                        File scanTarget = parentFile;
                        // scannedDirs collects finished path/depth pairs and handledDirs those
                        // queued or under way; both go to PartialScanException on interruption.
                        HashSet scannedDirs = new HashSet();
                        HashSet handledDirs = new HashSet();
                        KeyValuePair scannedEntry = this.scanDirectory(scanTarget, adjustedDepth, listener, ignores, attrStack, effectiveIgnoreRoot, scannedDirs, handledDirs, true);
                        return scannedEntry;
                    }
                } catch (IOException e) {
                    throw new BaseException(e);
                }
            }
        }
    }

    private IgnoreStack loadExcludeRules() throws IOException {
        // Rules load from the repository's info/exclude file and from the configured excludes
        // file, which is null when it could not be read.
        IgnoreStack ignores = new IgnoreStack(this.pathMapper.getRoot());
        File infoExclude = new File(this.gitDir, "info/exclude");
        ignores.initialize(infoExclude, this.excludesFile);
        return ignores;
    }

    /**
     * Reports dir and, by depth, its files and subdirectories to listener; returns the pair
     * covered, which may be the ignore root at INFINITY, or null when dir was skipped or has no
     * status. isRootDir is true only for the first call from scan.
     */
    private KeyValuePair scanDirectory(File dir, ScanDepth depth, StatusScanListener listener,
                                       IgnoreStack ignoreStack, GitAttributesStack attrStack,
                                       File ignoreRoot, Set alreadyScanned, Set pendingScans,
                                       boolean isRootDir) throws BaseException {
        RepoPath repoPath = this.pathMapper.toLocation(dir);
        KeyValuePair reportedScan = new KeyValuePair(repoPath, depth);
        // Registered as open before any early return; only reconcileChildren removes it, so
        // skipped dirs stay listed as open.
        pendingScans.add(reportedScan);
        log("Descending into " + repoPath + " (depth=" + depth + ")");
        if (ignoreStack.isAdminDirectory(dir)) {
            log(" ... is admin.");
            return null;
        } else {
            Set fileChildren = new HashSet();
            // Tracked files and directories under dir come from the cache, and submodule roots
            // from the index are added as child directories.
            fileChildren.addAll(this.statusCache.getFileChildren(dir));
            Set dirChildren = new HashSet();
            dirChildren.addAll(this.statusCache.getDirectoryChildren(dir));
            dirChildren.addAll(this.statusIndex.getChildren(dir));
            if ((ignoreRoot == null || RepoPathUtils.relativePath(ignoreRoot, dir) == null) && !ignoreStack.isIgnoredRoot(dir)) {
                // Outside ignored areas, a submodule root reports its own status and is never
                // descended into.
                if (this.statusIndex.containsPath(dir)) {
                    ChangeEntry submoduleStatus = computeDirStatus(dir, this.pathMapper, this.statusCache, ignoreStack, this.statusIndex, this.fileSystem);
                    log(" Submodule status for " + repoPath + " is " + submoduleStatus);
                    if (submoduleStatus != null) {
                        listener.onEntry(submoduleStatus, depth);
                    }

                    return reportedScan;
                } else {
                    // Adds every on-disk child as well, so untracked entries get scanned.
                    collectStagedEntries(dir, fileChildren, dirChildren, this.fileAccess, true);
                }
            } else {
                File activeIgnoreRoot = ignoreRoot != null ? ignoreRoot : dir;
                // An ignored directory is still walked when it holds tracked children or submodule
                // roots, or is a submodule root itself, and its children inherit the ignore root.
                if (!fileChildren.isEmpty() || !dirChildren.isEmpty() || this.statusIndex.containsPath(dir)) {
                    ignoreRoot = activeIgnoreRoot;
                    log(" ... is ignored, but has staged changes.");
                    // With includeUnknown false, an on-disk child is only put back into the set it
                    // was taken from, so untracked entries stay out.
                    collectStagedEntries(dir, fileChildren, dirChildren, this.fileAccess, false);
                } else {
                    // Ignored directories with nothing tracked are dropped silently unless the
                    // scan started there.
                    if (!isRootDir) {
                        return null;
                    }

                    ChangeEntry ignoredStatus = computeDirStatus(activeIgnoreRoot, this.pathMapper, this.statusCache, ignoreStack, this.statusIndex, this.fileSystem);
                    if (ignoredStatus != null) {
                        listener.onEntry(ignoredStatus, depth);
                    }

                    log(" ... is ignored.");
                    // Records dir as done at EMPTY; if a status was sent, the ignore root is
                    // returned as covered at INFINITY.
                    alreadyScanned.add(new KeyValuePair(repoPath, ScanDepth.EMPTY));
                    return ignoredStatus != null ? new KeyValuePair(this.pathMapper.toLocation(activeIgnoreRoot), ScanDepth.INFINITY) : null;
                }
            }

            // Entered after the early returns and left in finally in reverse order, keeping the
            // stacks balanced even if a child throws.
            attrStack.enter(dir);
            ignoreStack.enter(dir);

            try {
                List allFiles = new ArrayList(fileChildren);
                // Files are sorted so the listener sees them in File order.
                Collections.sort(allFiles);
                ChangeEntry dirStatus = computeDirStatus(dir, this.pathMapper, this.statusCache, ignoreStack, this.statusIndex, this.fileSystem);
                log(" Directory status for " + repoPath + " is " + dirStatus);
                // Null means dir is not a directory and has no tracked children, so nothing below
                // it is reported.
                if (dirStatus == null) {
                    return null;
                }
                listener.onEntry(dirStatus, depth);

                StatusType type = dirStatus.getType();
                // Ignored and nested-repository directories get their own entry only, not their
                // contents.
                if (!(type == StatusType.IGNORED || type == StatusType.NESTED_ROOT)) {
                    Iterator fileIt;
                    File file;
                    FileStatusEntry fileStatus;
                    if (ScanDepth.includes(depth, ScanDepth.FILES)) {
                        fileIt = allFiles.iterator();
                        while (fileIt.hasNext()) {
                            file = (File) fileIt.next();
                            // A submodule's .git file is no content, like a .git directory.
                            if (ignoreStack.isAdminDirectory(file)) {
                                continue;
                            }
                            // May return null for an untracked name that no longer exists, which
                            // is then not reported.
                            fileStatus = computeFileStatus(file, dir, this.pathMapper, this.statusCache, ignoreStack, attrStack, this.fileAccess);
                            if (LOG.isDebugEnabled()) {
                                LOG.debug(" File status for " + file + " is " + fileStatus);
                            }
                            if (fileStatus != null) {
                                listener.onStatus(fileStatus);
                            }
                        }
                    }

                    // Closes this dir's open pair and opens one per child before recursing.
                    reconcileChildren(reportedScan, dirChildren, this.pathMapper, pendingScans);
                    KeyValuePair fileScan = new KeyValuePair(reportedScan.getKey(), ScanDepth.FILES);
                    // While children run, this dir counts as done at FILES level only; that is
                    // what a PartialScanException sees.
                    alreadyScanned.add(fileScan);
                    // The stop checks run once per directory, after its files and before its
                    // subdirectories.
                    if (listener.isInterrupted()) {
                        throw new PartialScanException(alreadyScanned, pendingScans);
                    } else if (listener.isCancelled()) {
                        throw new OperationCancelledException();
                    } else {
                        Set childResults = new HashSet();
                        if (ScanDepth.includes(depth, ScanDepth.IMMEDIATES)) {
                            fileIt = dirChildren.iterator();
                            while (fileIt.hasNext()) {
                                file = (File) fileIt.next();
                                // INFINITY carries down; IMMEDIATES gives each child EMPTY, so
                                // children report only their own entry.
                                ScanDepth childDepth = depth == ScanDepth.INFINITY ? ScanDepth.INFINITY : ScanDepth.EMPTY;
                                // Rebuilt under dir so the child path keeps dir's spelling.
                                File childPath = new File(dir, file.getName());
                                childResults.add(this.scanDirectory(childPath, childDepth, listener, ignoreStack, attrStack, ignoreRoot, alreadyScanned, pendingScans, false));
                            }
                        }
                        alreadyScanned.remove(fileScan);
                        // At INFINITY this dir's pair covers its children, so their pairs are
                        // dropped; otherwise they stay listed.
                        if (reportedScan.getValue() == ScanDepth.INFINITY) {
                            alreadyScanned.removeAll(childResults);
                        }

                        alreadyScanned.add(reportedScan);
                        return reportedScan;
                    }
                } else {
                    return reportedScan;
                }
            } finally {
                ignoreStack.leave(dir);
                attrStack.leave(dir);
            }
        }
    }

    /**
     * Returns null only for an untracked name missing from disk; otherwise builds an entry from
     * index and HEAD data, on-disk state and content checks.
     */
    private static FileStatusEntry computeFileStatus(File file, File dir, WorkingDirectory wd, IndexStatusScanner scanner, IgnoreStack ignoreStack, GitAttributesStack attrStack, TaskExecutor fileAccess) {
        IndexEntryInfo indexEntry = scanner.getIndexEntry(file);
        TreeEntryInfo treeEntry = scanner.getTreeEntry(file);
        FileStat fileStat = scanner.getFileStat(file);
        // Respells file under dir; File.equals must still hold, which allows a case-only
        // difference on case-insensitive platforms.
        if (!file.getParent().equals(dir.getPath())) {
            File originalFile = file;
            file = new File(dir, file.getName());
            Assert.isTrue(file.equals(originalFile));
        }

        RepoPath path = wd.toLocation(file);
        RepoPath exactPath = scanner.getPathOrDefault(file, path);
        boolean dirty = scanner.isFileDirty(file);
        if (indexEntry == null && treeEntry == null) {
            if (!FileUtils.existsOrSymlink(file, fileAccess)) {
                return null;
            } else {
                // Untracked entries carry no index info and take size and time from disk.
                WorkingTreeState untrackedStatus = ignoreStack.isIgnoredRoot(file) ? WorkingTreeState.IGNORED : WorkingTreeState.UNTRACKED;
                return new FileStatusEntry(file, exactPath, path, dirty, null, new WorkingTreeStatus(untrackedStatus, false, false, false), file.length(), file.lastModified());
            }
        } else {
            FileMode fileMode;
            ObjectId objectId;
            IndexStatus baseStatus;
            WorkingTreeState status;
            FileStatusInfo info;
            assert fileStat != null;
            // The HEAD tree entry wins over the index entry for mode and id.
            fileMode = treeEntry != null ? treeEntry.getTreeFileMode() : indexEntry.getIndexFileMode();
            objectId = treeEntry != null ? treeEntry.getTreeId() : indexEntry.getIndexId();
            baseStatus = (IndexStatus) Assert.nonNull(scanner.getStatus(file));
            info = new FileStatusInfo(baseStatus, objectId, fileMode, scanner.getConflictType(file));
            Boolean textPreference = attrStack.getTextAttribute(file);
            ContentStatus contentStatus = scanner.getContentStatus(file, textPreference);
            // Present as a non-directory: REMOVED gives UNTRACKED; without a content status the
            // index status decides, e.g. MODIFIED gives AS_INDEX; otherwise isTreeChanged picks
            // AS_HEAD over MODIFIED.
            if (FileUtils.existsOrSymlink(file, fileAccess) && !isDirectory(file, fileAccess)) {
                if (baseStatus == IndexStatus.REMOVED) {
                    status = WorkingTreeState.UNTRACKED;
                } else if (contentStatus == null) {
                    if (baseStatus == IndexStatus.INTENT_TO_ADD) {
                        status = WorkingTreeState.MODIFIED;
                    } else if (baseStatus == IndexStatus.UNCHANGED) {
                        status = WorkingTreeState.UNCHANGED;
                    } else {
                        status = WorkingTreeState.AS_INDEX;
                    }
                } else {
                    status = contentStatus.isTreeChanged() ? WorkingTreeState.AS_HEAD : WorkingTreeState.MODIFIED;
                }
            } else if (baseStatus == IndexStatus.REMOVED) {
                status = WorkingTreeState.DELETED;
            } else {
                status = WorkingTreeState.MISSING;
            }

            // All three flags are false when there is no content status.
            boolean contentChanged = contentStatus != null && contentStatus.isContentChanged();
            boolean contentVerified = contentStatus != null && contentStatus.isContentVerified();
            boolean modeChanged = contentStatus != null && contentStatus.isModeChanged();
            WorkingTreeStatus statusFlags = new WorkingTreeStatus(status, contentChanged, contentVerified, modeChanged);
            // Size and time come from the cached file stat, not from disk.
            return new FileStatusEntry(file, exactPath, path, dirty, info, statusFlags, fileStat.getLength(), fileStat.getLastModified());
        }
    }

    /**
     * Removes the open pair for scan, asserting that any open pair for the same path has its
     * depth, then opens one pair per child directory: EMPTY under IMMEDIATES, INFINITY under
     * INFINITY.
     */
    private static void reconcileChildren(KeyValuePair scan, Set childDirs, WorkingDirectory wd, Set pendingScans) {
        ScanDepth depth = scan.getValue();
        // Iterates a copy so pendingScans can be changed inside the loop.
        HashSet snapshot = new HashSet(pendingScans);
        Iterator iterator = snapshot.iterator();

        while(iterator.hasNext()) {
            KeyValuePair pending = (KeyValuePair)iterator.next();
            if (pending.getKey().equals(scan.getKey())) {
                Assert.isTrue(pending.getValue() == depth);
                pendingScans.remove(scan);
                break;
            }
        }

        if (ScanDepth.includes(depth, ScanDepth.IMMEDIATES)) {
            iterator = childDirs.iterator();

            while(iterator.hasNext()) {
                File childDir = (File)iterator.next();
                RepoPath childPath = wd.toLocation(childDir);
                if (depth == ScanDepth.IMMEDIATES) {
                    pendingScans.add(new KeyValuePair(childPath, ScanDepth.EMPTY));
                } else {
                    Assert.isTrue(depth == ScanDepth.INFINITY);
                    pendingScans.add(new KeyValuePair(childPath, ScanDepth.INFINITY));
                }
            }

        }
    }

    /**
     * Lists dir on disk and files each child by its on-disk type; does nothing when dir is not a
     * directory.
     */
    private static void collectStagedEntries(File dir, Set files, Set dirs, TaskExecutor fileAccess, boolean includeUnknown) {
        if (isDirectory(dir, fileAccess)) {
            Iterator iterator = FileUtils.listFiles(dir).iterator();

            while(iterator.hasNext()) {
                File child = (File)iterator.next();
                if (isDirectory(child, fileAccess)) {
                    // Removing and then adding keeps tracked children; includeUnknown also admits
                    // untracked ones.
                    if (dirs.remove(child) || includeUnknown) {
                        dirs.add(child);
                    }
                } else if (files.remove(child) || includeUnknown) {
                    files.add(child);
                }
            }

        }
    }

    /**
     * Precedence: index status, then missing on disk (MISSING if it has tracked children, else
     * null), then root or tracked content (TRACKED), ignored, nested repository with HEAD, else
     * UNTRACKED.
     */
    private static ChangeEntry computeDirStatus(File dir, WorkingDirectory wd, IndexStatusScanner scanner, IgnoreStack ignoreStack, StatusIndex statusIndex, FS fileSystem) {
        RepoPath path = wd.toLocation(dir);
        boolean directory = dir.isDirectory();
        StatusType indexedType = statusIndex.getStatus(dir);
        StatusType type;
        if (indexedType != null) {
            type = indexedType;
        } else if (!directory) {
            if (!scanner.getFileChildren(dir).isEmpty() || !scanner.getDirectoryChildren(dir).isEmpty() ) {
                type = StatusType.MISSING;
            } else {
                type = null;
            }
        } else if (path.isRoot() || !scanner.getFileChildren(dir).isEmpty() || !scanner.getDirectoryChildren(dir).isEmpty() ) {
            type = StatusType.TRACKED;
        } else if (ignoreStack.isIgnoredRoot(dir)) {
            type = StatusType.IGNORED;
        } else if (hasResolvableHead(dir, fileSystem)) {
            type = StatusType.NESTED_ROOT;
        } else {
            type = StatusType.UNTRACKED;
        }

        if (type == null) {
            return null;
        } else {
            RepoPath exactPath = scanner.getPathOrDefault(dir, path);
            return new ChangeEntry(dir, exactPath, path, type);
        }
    }

    private static boolean isDirectory( File file,  TaskExecutor fileAccess) {
        // Goes through fileAccess rather than java.io.File.
        FileType type = FileUtils.detectFileType(file, fileAccess);
        return type == FileType.DIR;
    }

    /**
     * True once a git directory exists, opens, and resolve("HEAD") returns without IOException,
     * whatever it resolves to; the repository is closed in every case.
     */
    private static boolean hasResolvableHead(File dir, FS fileSystem) {
        File gitDir = GitRepository.resolveGitDir(dir);
        if (!gitDir.isDirectory()) {
            return false;
        } else {
            try {
                Repository repo = GitRepository.openRepository(gitDir, fileSystem);

                try {
                    repo.resolve("HEAD");
                } finally {
                    repo.close();
                }

                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    // Keeps the most recent 5000 messages in memory for diagnostics
    private static synchronized void log(String message) {
        // Each line is prefixed with the calling thread, and older lines drop off the end.
        recentLog.addFirst("[" + Thread.currentThread() + "] " + message);

        while(recentLog.size() > 5000) {
            recentLog.removeLast();
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug(message);
        }

    }

}
