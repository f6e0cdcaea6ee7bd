/*
 * Builds the in-memory model of a working tree from status-scan callbacks and reads a Git
 * repository's state into a RepositoryNode. The static load opens a repository directory and
 * collects its status, merge and rebase flags, current branch and tracked ref, head commit,
 * submodules and a changed path. An instance is the scan listener. onStatus stores a file node and
 * onEntry stores a directory node in the node store, each after creating any missing parent
 * directories. Directories of submodules or nested roots become roots with their own repository
 * node and can be queued in the schedule map. Interruption and cancellation are reported only
 * after the first directory entry has been handled.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RepositoryLoader implements StatusScanListener {
    private static final @NotNull AppLogger LOG = LoggerFactory.getLogger("norterex.model.update");
    
    private final @NotNull NodeStore store;
    private final @NotNull ModelUpdate listener;
    private final @NotNull ScheduleMap updater;
    private final @NotNull RefreshFlags stateChecker;
    private final boolean recursive;
    private final boolean enabled;
    private final @NotNull RepoNode root;
    /**
     * When set, the scan covers the subtree under this node: its path is where
     * intermediate-directory creation stops, and its status, alternate tree and commit are used
     * for the scan's root entry.
     */
    private final @Nullable DirectoryNode current;
    private final @NotNull RepositoryManager repoFactory;
    private final @NotNull RepositoryRoot settings;
    private final @NotNull ConfigReader repoFinder;
    private final @NotNull StateMap eventSink;
    
    private boolean scanned;
    
    /**
     * Outcomes by case: if the directory or its resolved git dir is missing, the result is
     * MISSING. If opening fails, the result is PRESENT_DEFECT, unless the cause chain holds a
     * ConfigInvalidException, which ends up thrown as a VcsException. If core.bare is true, the
     * result is BARE. Otherwise a full node carries the given status. Any BaseException from the
     * later steps is wrapped in VcsException, and once the repository is open, finally unregisters
     * it on every return or throw.
     */
    public static RepositoryNode load(final File repoDir, final RepoPath repoPath, final RepositoryRoot settings, final RepositoryStatus status, final RepositoryManager repoFactory, final ConfigReader repoFinder) throws VcsException {
        if (repoDir.isDirectory() && GitRepository.resolveGitDir(repoDir).isDirectory()) {
            {
                final GitRepository repo = repoFactory.open(repoDir);
                
                try {
                    {
                        final Repository repository;
                        
                        try {
                            // getRepository may throw BaseException without declaring it
                            if (false) {
                                throw (BaseException) null;
                            }
                            repository = repo.getRepository();
                        } catch (final BaseException e) {
                            GitRepository.LOG.info(e.getMessage(), e);
                            
                            // This throws only for configuration errors. The BaseException it
                            // raises is caught by the outer handler and becomes a VcsException;
                            // other failures fall through to the defect node below.
                            rethrowConfigError(e);
                            
                            return new RepositoryNode(repoDir, RepositoryStatus.PRESENT_DEFECT, false, false, null, null, null, null, null, settings, RepoPath.ROOT, Collections.emptyList(), SubmoduleSet.empty(), GitConfigSnapshot.empty(), null);
                        }
                        
                        // A missing core.bare key counts as false, so the repository is treated as
                        // non-bare.
                        if (repository.getConfig().getBoolean("core", "bare", false)) {
                            return new RepositoryNode(repoDir, RepositoryStatus.BARE, false, false, null, null, null, null, null, settings, RepoPath.ROOT, Collections.emptyList(), SubmoduleSet.empty(), GitConfigSnapshot.empty(), null);
                        }
                        
                        final List<? extends CommitId> mergeHeads;
                        final CommitRef mergeBranch;
                        final String mergeMsg;
                        final CommitData head;
                        RepositoryStatus effectiveStatus = status;
                        
                        // A missing object database does not stop loading; it only downgrades the
                        // reported status.
                        if (!repo.objectDatabaseExists()) {
                            effectiveStatus = RepositoryStatus.PRESENT_DEFECT;
                        }
                        
                        final boolean inMerge = repo.isMerging();
                        
                        mergeHeads = repo.getMergeHeads();
                        
                        final boolean inRebase = repo.isRebasing();
                        final CommitRef destination = repo.getBranch();
                        final GitConfigSnapshot config = GitConfigSnapshot.forRepository(repo);
                        
                        // mergeBranch is the ref that the config snapshot's entry for the current
                        // branch points to. It stays null when there is no current branch or no
                        // matching entry.
                        if (destination != null) {
                            final TrackedRefProvider provider = config.findRef(destination);
                            
                            mergeBranch = (provider != null) ? provider.getRef() : null;
                        } else {
                            mergeBranch = null;
                        }
                        
                        mergeMsg = repo.getMergeMsg();
                        
                        final CommitId headId = repo.getHead();
                        
                        // Without a head id, head stays null, and the changed-path lookup below is
                        // skipped as well.
                        if (headId != null) {
                            head = repo.getCommitInfo(headId);
                        } else {
                            head = null;
                        }
                        
                        Submodules submodules;
                        
                        // A submodule load failure is logged and replaced with an empty set, so
                        // the node is still built.
                        try {
                            submodules = Submodules.load(repo, null);
                        } catch (final BaseException e) {
                            LOG.error(e);
                            
                            submodules = Submodules.empty();
                        }
                        
                        SubmoduleStates submoduleStates;
                        
                        try {
                            // With gitSvnEnabled set, the state data is not read and an empty set
                            // for the directory is used instead; a read failure falls back to the
                            // same empty set.
                            if (RepositoryServices.gitSvnEnabled) {
                                submoduleStates = SubmoduleStates.createEmpty(repoDir);
                            } else {
                                submoduleStates = SubmoduleStates.load(repoDir, repoFinder);
                            }
                        } catch (final BaseException e) {
                            LOG.error(e.getMessage());
                            
                            submoduleStates = SubmoduleStates.createEmpty(repoDir);
                        }
                        
                        // The merged list holds the repository's submodules first, then the state
                        // summaries, in that order.
                        final SubmoduleSet submoduleSet = mergeEntries(submodules, submoduleStates);
                        final BranchMap repoTree = RepositoryRoot.loadRepositoryTree(repo, repoFinder);
                        // HEAD is resolved only when a branch map could be loaded; otherwise
                        // currentRef is null.
                        final ResolvedRef currentRef = (repoTree != null) ? ResolvedRefs.resolve(repoTree) : null;
                        String changedPath = null;
                        
                        // The changed-path lookup runs only when the work is not cancelled, a head
                        // exists and HEAD resolved. It opens a second repository handle, which
                        // finally always closes, and an AppException is only logged, leaving
                        // changedPath null.
                        if (!DebugSupport.isCancelled() && (repo.getHead() != null) && (currentRef != null)) {
                            try {
                                final GitSvnRepository svnRepo = GitSvnRepository.openRepository(repoDir, SecurityCallbacks.NO_OP, FileCheck.defaultCheck);
                                
                                try {
                                    changedPath = CommitUtils.findChangedPath(svnRepo, CommitHash.of(repo.getHead().getId()));
                                } finally {
                                    svnRepo.closeRepository();
                                }
                            } catch (final AppException e) {
                                LOG.warn(e.getMessage(), e);
                            }
                        }
                        
                        // Only this full node receives repoPath; every other outcome in load uses
                        // RepoPath.ROOT.
                        return new RepositoryNode(repoDir, effectiveStatus, inMerge, inRebase, destination, head, mergeBranch, currentRef, mergeMsg, settings, repoPath, mergeHeads, submoduleSet, config, changedPath);
                    }
                } catch (final BaseException e) {
                    throw new VcsException(e);
                } finally {
                    repo.unregister();
                }
            }
        } else {
            return new RepositoryNode(repoDir, RepositoryStatus.MISSING, false, false, null, null, null, null, null, settings, RepoPath.ROOT, Collections.emptyList(), SubmoduleSet.empty(), GitConfigSnapshot.empty(), null);
        }
    }
    
    public RepositoryLoader(final NodeStore store, final ModelUpdate listener, final ScheduleMap updater, final RefreshFlags stateChecker, final boolean recursive, final boolean enabled, final RepoNode root, final @Nullable DirectoryNode current, final RepositoryManager repoFactory, final RepositoryRoot settings, final ConfigReader repoFinder, final StateMap eventSink) {
        this.store = store;
        this.listener = listener;
        this.updater = updater;
        this.stateChecker = stateChecker;
        this.recursive = recursive;
        this.enabled = enabled;
        this.root = root;
        this.current = current;
        this.repoFactory = repoFactory;
        this.settings = settings;
        this.repoFinder = repoFinder;
        this.eventSink = eventSink;
        
        // Stays false until the first directory entry, which keeps isInterrupted and
        // isCancelled off until then.
        this.scanned = false;
    }
    
    @Override
    public void onStatus(final @NotNull FileStatusEntry elem) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("  File: " + elem);
        }
        
        final RepoPath original = elem.getPath();
        
        Assert.notNull(original);
        
        final RepoPath path = RepoPath.resolve(root.getPath(), elem.getTargetPath());
        final RepoPath normalized = RepoPath.of(PathNormalizer.normalize(path.getRelativePath()));
        final FileMetadataImpl meta = new FileMetadataImpl(path, original, normalized, root, elem.getIndexStatus(), elem.getWorkingTreeStatus(), path.getName(), elem.isDuplicate(), elem.getFileSize(), elem.getModifiedTime());
        
        // Parent directories are created before the file is saved, so every ancestor up to the
        // scan's top exists in the store.
        createIntermediate(path, store, root);
        store.save(meta);
    }
    
    @Override
    public void onEntry(final @NotNull ChangeEntry entry, final @NotNull ScanDepth depth) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("  Directory: " + entry);
        }
        
        scanDirectory(entry, root);
        
        final boolean immediate = recursive && (depth != ScanDepth.EMPTY);
        
        if (StatusType.isSubmoduleRelated(entry.getType()) && immediate) {
            final RepoPath path = RepoPath.resolve(root.getPath(), entry.getTargetPath());
            
            updater.addPath(path, new PathState(path, LocalRefresher.toTaskStatus(depth)));
        }
        
        if ((entry.getType() == StatusType.IGNORED) && (depth == ScanDepth.EMPTY)) {
            eventSink.mergeEntry(new PathState(RepoPath.resolve(root.getPath(), entry.getTargetPath()), Depth.IMMEDIATES));
        }
        
        // Setting scanned here enables isInterrupted and isCancelled from this point on;
        // listener.flush then runs once per directory entry.
        scanned = true;
        
        listener.flush();
    }
    
    @Override
    public boolean isInterrupted() {
        // This stays false when checking is disabled or before any directory entry, whatever
        // stateChecker reports; isCancelled follows the same rule.
        return enabled && scanned && stateChecker.isInterrupted();
    }
    
    @Override
    public boolean isCancelled() {
        return enabled && scanned && stateChecker.isCancelled();
    }
        
    /**
     * Three cases decide the node's status and where it hangs. If the entry is the scan root, the
     * root node is not at the repository top and current is set, the status, parent tree and
     * commit come from current. In that case a freshly loaded repository node becomes the root's
     * locator: FOREIGN when the status is NESTED_ROOT, otherwise VALID. A load failure leaves the
     * locator as it was. Submodule-related and nested-root entries become roots of their own. All
     * other entries keep their own type and have no parent or grandparent.
     */
    private void scanDirectory(final ChangeEntry entry, RepoNode repoRoot) {
        RepoPath original = entry.getPath();
        
        Assert.notNull(original);
        
        final RepoPath path = RepoPath.resolve(repoRoot.getPath(), entry.getTargetPath());
        final RepoPath normalized = RepoPath.of(PathNormalizer.normalize(path.getRelativePath()));
        // previous is the entry already stored for this path, read before the new node is linked,
        // so its repository node and modified-children states can carry over.
        final DirectoryInfo previous = (DirectoryInfo) store.getOrCreate(path, false);
        StatusType type = entry.getType();
        RepoNode parent = null;
        RepoPath parentRoot = null;
        RepoNode grandparent = null;
        
        if (original.isRoot() && !repoRoot.getPath().isRoot() && (current != null)) {
            type = current.getStatus();
            parent = current.getAlternateTree();
            parentRoot = current.getAlternateCommit();
            
            try {
                repoRoot.setFileLocator(load(entry.getFile(), path, settings, (type == StatusType.NESTED_ROOT) ? RepositoryStatus.FOREIGN : RepositoryStatus.VALID, repoFactory, repoFinder));
            } catch (final VcsException ignored) {
                // ignored
            }
        } else if (StatusType.isSubmoduleRelated(type) || (type == StatusType.NESTED_ROOT)) {
            // The directory becomes the root of its own tree. Its original path is kept as
            // parentRoot, the outer root becomes its parent, the store's node at this path becomes
            // the new root and the grandparent used for linking, and its own path restarts at
            // ROOT.
            parentRoot = original;
            parent = repoRoot;
            grandparent = repoRoot = store.find(path);
            original = RepoPath.ROOT;
            // SUBMODULE becomes SUBMODULE_SCANNED; other submodule-related types and NESTED_ROOT
            // keep their type.
            type = (type == StatusType.SUBMODULE) ? StatusType.SUBMODULE_SCANNED : type;
            
            final RepositoryNode id;
            
            // The earlier repository node is reused when the path was known; otherwise a FOREIGN
            // node with no commit, submodule or config data is created.
            if (previous != null) {
                id = previous.getRepositoryNode();
            } else {
                id = new RepositoryNode(entry.getFile(), RepositoryStatus.FOREIGN, false, false, null, null, null, null, null, settings, RepoPath.ROOT, Collections.<CommitId>emptyList(), SubmoduleSet.empty(), GitConfigSnapshot.empty(), null);
            }
            
            repoRoot.setFileLocator(id);
        }
        
        // Both modified-children states come from the previous entry, or are NONE when the path is
        // new.
        final ModificationState inIndex = (previous != null) ? previous.getModifiedChildrenInWorkingTree() : ModificationState.NONE;
        final ModificationState inTree = (previous != null) ? previous.getModifiedChildrenInIndex() : ModificationState.NONE;
        final DirectoryNode node = new DirectoryNode(path, original, parentRoot, normalized, repoRoot, parent, type, inIndex, inTree, path.getName());
        
        createIntermediate(path, store, repoRoot);
        store.link(node, grandparent);
    }
    
    private void createIntermediate(final @NotNull RepoPath path, final NodeStore store, final RepoNode root) {
        // Creates missing ancestors top-down. Recursion stops at the scan's top, which is
        // current's path when current is set and the repository root otherwise, or at the first
        // ancestor already in the store. Example: for a/b/c.txt with only the root stored, the a/b
        // call recurses to a, finds the root present, links a, then links a/b.
        if ((current != null) ? path.equals(current.getPath()) : path.isRoot()) {
            return;
        }
        
        final RepoPath parentPath = (RepoPath) Assert.notNull(path.getParent());
        
        if (store.getOrCreate(parentPath, false) != null) {
            return;
        }
        
        LOG.trace("Creating intermediate directory '" + parentPath + "'.");
        
        createIntermediate(parentPath, store, root);
        store.link(new DirectoryNode(parentPath, parentPath, null, parentPath, root, null, StatusType.TRACKED, ModificationState.NONE, ModificationState.NONE, parentPath.getName()), root);
    }
    
    private static @NotNull SubmoduleSet mergeEntries(final Submodules repoEntries, final SubmoduleStates gitSvnData) {
        // Submodules found in the repository come first and the loaded summaries follow;
        // duplicates are not merged.
        final List<SubmoduleInfo> entries = new ArrayList<SubmoduleInfo>();
        
        entries.addAll(repoEntries.getSubmodules());
        entries.addAll(gitSvnData.getSummaries());
        
        return new SubmoduleSet(entries);
    }
    
    private static void rethrowConfigError(final BaseException e) throws BaseException {
        // Walks the cause chain from the exception itself. The first ConfigInvalidException found
        // is rethrown inside a new BaseException with its message; if none is found, the method
        // returns normally.
        Throwable t = e;
        
        while (t != null) {
            if (t instanceof ConfigInvalidException) {
                throw new BaseException(t.getMessage(), t);
            }
            
            t = t.getCause();
        }
    }
}
