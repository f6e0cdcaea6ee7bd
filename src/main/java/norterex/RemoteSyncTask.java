/*
 * Fetches Subversion history into the Git repository, for one remote or, with VcsType.DEFAULT, for
 * every configured remote. For each remote it picks an upper revision (head or startRevision) and
 * derives a lower one from endRevision and the remote's minimum, persisting bounds in the svngit
 * config. It then walks the log and replays revisions through a MultiplexEditor with
 * SVNRepository.update: in conflict-free batches when checkoutOnly is set, otherwise one at a time
 * through a CommitEditor. Copies of branch directories are replayed by extra switch updates. When
 * the remote's minimum revision is below 1, the fetched branch is then checked out.
 */
package norterex;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.internal.wc.SVNCancellableEditor;
import org.tmatesoft.svn.core.io.ISVNEditor;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.util.SVNDebugLog;

public class RemoteSyncTask extends AbstractRepoTask {
    private final VcsType remoteSelector;
    /**
     * Upper bound of the fetched range. -1 means the remote head; any other value must be positive
     * and not below endRevision.
     */
    private long startRevision;
    /**
     * Lower bound. -1 starts at revision 0; any other value N starts at N - 1 and is stored as the
     * remote's minimal revision.
     */
    private long endRevision;
    /**
     * Read from the config by loadFlags. While it is -1, recordLastRevision fills it in and
     * persists it.
     */
    private long lastSyncRevision;
    private ObjectListener updateMode;
    private boolean allowUpdates;
    private boolean checkoutOnly;
    /**
     * Only ever set to true. It is one of the conditions for requesting copy-from data on an
     * update.
     */
    private boolean recursive;
    private boolean checkoutEnabled;
    private boolean fullHistory;
    private boolean importTags;
    private boolean shallowMode;
    /**
     * branchRef, sourceRef and sourceRevision go to CommitEditor.addRevision when checkoutOnly is
     * false.
     */
    private BranchBinding branchRef;
    private CommitHash sourceRef;
    private long sourceRevision;
    private Collection filterPaths;
    private MergeHandler writeStrategy;
    /**
     * When true, replayRevisions does not call remote.syncUuid.
     */
    private boolean noTraversal;
    private boolean extraFlag;

    public RemoteSyncTask(GitSvnRepository repo, VcsType remoteSelector, MergeHandler writeStrategy) {
        super(repo);
        this.writeStrategy = writeStrategy;
        this.remoteSelector = remoteSelector;
        this.resetDefaults();
    }

    @Override
    protected void validate() {
        SvnDiagnostics.requireNonNull(this.remoteSelector);
        // A startRevision other than -1 must be positive and at least endRevision. sourceRef and
        // sourceRevision must be both set or both unset (null and -1). checkoutOnly rules out a
        // sourceRef, so configureSource with a hash also needs setCheckoutOnly(false).
        SvnDiagnostics.check(this.startRevision == -1L || this.startRevision > 0L);
        SvnDiagnostics.check(this.startRevision == -1L || this.startRevision >= this.endRevision);
        SvnDiagnostics.requireNonNull(this.updateMode);
        SvnDiagnostics.requireNonNull(this.writeStrategy);
        SvnDiagnostics.check((this.sourceRef == null) == (this.sourceRevision == -1L));
        SvnDiagnostics.check(!this.checkoutOnly || this.sourceRef == null);
    }

    @Override
    public void execute(TaskProgressMonitor monitor) {
        try {
            // Must run first: the flags and lastSyncRevision it loads feed every later step.
            this.loadFlags();

            SvnConfig config = this.repo.getSvnConfig();
            // DEFAULT syncs each configured remote in turn with the same settings. Any other id
            // must name a configured remote, or the task fails before fetching.
            if (this.remoteSelector == VcsType.DEFAULT) {
                for (SvnRemoteConfig remoteConfig : config.getRemotes()) {
                    this.syncRemote(this.repo.createFetcher(remoteConfig), monitor);
                }
            } else {
                SvnRemoteConfig remoteConfig = config.getRemote(this.remoteSelector);
                if (remoteConfig == null) {
                    throw new AppException("Remote id \"" + this.remoteSelector + "\" doesn't exist in the repository config");
                }
                this.syncRemote(this.repo.createFetcher(remoteConfig), monitor);
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    public void setCheckoutOnly(boolean flag) {
        this.checkoutOnly = flag;
    }

    public void setStartRevision(long revision) {
        this.startRevision = revision;
    }

    public void setEndRevision(long revision) {
        this.endRevision = revision;
    }

    public void setAllowUpdates(boolean flag) {
        this.allowUpdates = flag;
    }

    public void setNoTraversal(boolean flag) {
        this.noTraversal = flag;
    }

    public void setCheckoutEnabled(boolean flag) {
        this.checkoutEnabled = flag;
    }

    /**
     * Sets all three values together; validate checks that hash and revision agree.
     */
    public void configureSource(BranchBinding branch, CommitHash hash, long revision) {
        this.branchRef = branch;
        this.sourceRef = hash;
        this.sourceRevision = revision;
    }

    public void setFilterPaths(Collection paths) {
        this.filterPaths = paths;
    }

    /**
     * Copies config settings onto fields as they stand: ignores into fullHistory, externals into
     * importTags, eols into shallowMode, tags into extraFlag. Also reads the minimal revision for
     * remoteSelector.
     */
    private void loadFlags() {
        GitSvnConfig config = this.repo.getBranchIndex();
        config.load();
        this.fullHistory = config.isProcessIgnores();
        this.importTags = config.isProcessExternals();
        this.shallowMode = config.isProcessEols();
        this.extraFlag = config.isProcessTags();
        this.lastSyncRevision = config.getMinimalRevision(this.remoteSelector);
    }

    /**
     * Defaults: head as the upper bound and endRevision 0, which gives a lower bound of -1 that
     * syncRange raises to the remote minimum. Also checkout-only batching, updates allowed and no
     * source commit.
     */
    private void resetDefaults() {
        this.startRevision = -1L;
        this.endRevision = 0L;
        this.updateMode = ObjectListener.NO_OP;
        this.allowUpdates = true;
        this.checkoutOnly = true;
        this.recursive = true;
        this.sourceRef = null;
        this.sourceRevision = -1L;
        this.noTraversal = false;
        this.checkoutEnabled = true;
    }

    private void syncRemote(SvnRemote repo, TaskProgressMonitor monitor) throws AppException {
        long headRevision = repo.getHeadRevision();
        // startRevision is the last revision fetched. With head r120, startRevision 150 fails,
        // while startRevision 100 syncs up to r100.
        if (this.startRevision == -1L) {
            this.syncRange(headRevision, monitor, repo);
        } else {
            if (this.startRevision > headRevision) {
                throw new AppException("Revision r" + this.startRevision + " is not present at " + repo.getRootUrl());
            }
            this.syncRange(this.startRevision, monitor, repo);
        }
    }

    private void syncRange(long endRev, TaskProgressMonitor monitor, SvnRemote repo) {
        long remoteMin = repo.getMinRevision();
        // The remote reports -1 when it knows no minimum; this is treated as 0.
        if (remoteMin == -1L) {
            remoteMin = 0L;
        }

        // Must run before replay, because the log reader is built with lastSyncRevision.
        this.recordLastRevision(repo);

        long start;
        // Example: endRevision 50 gives start 49 and stores 50 as the minimal revision. With
        // remoteMin 10, startRev is 49 and the flag passed on is true because 49 > 10. endRevision
        // -1 starts at 0 and stores nothing.
        if (this.endRevision == -1L) {
            start = 0L;
        } else {
            start = this.endRevision - 1L;
            GitSvnConfig config = new GitSvnConfig(this.repo.getLayout().getSvngitConfigFile(), this.repo);
            config.load();
            config.setMinimalRevision(repo.getRemoteName(), this.endRevision);
            config.save();
        }

        long startRev = Math.max(remoteMin, start);
        // Nothing to fetch when the lower bound passes the upper one, e.g. startRev 49 with endRev
        // 40.
        if (startRev > endRev) {
            return;
        }

        this.replayRevisions(startRev, endRev, monitor, repo, startRev > remoteMin);
    }

    private void recordLastRevision(SvnRemote repo) {
        // Runs at most once per execute. With several remotes, only the first one fills in and
        // stores the value; later ones keep it.
        if (this.lastSyncRevision != -1L) {
            return;
        }

        this.lastSyncRevision = repo.getMinBranchRevision();
        // Falls back to endRevision when the remote reports no branch minimum.
        if (this.lastSyncRevision == -1L) {
            this.lastSyncRevision = this.endRevision;
        }

        GitSvnConfig config = new GitSvnConfig(this.repo.getLayout().getSvngitConfigFile(), this.repo);
        config.load();
        config.setMinimalRevision(repo.getRemoteName(), this.lastSyncRevision);
        config.save();
    }

    /**
     * The log reader starts at from + 1, so from itself serves only as a base. flag is true when
     * from lies above the remote minimum, and then from is not used as a base.
     */
    private void replayRevisions(long from, long to, TaskProgressMonitor monitor, SvnRemote remote, boolean flag) {
        try {
            SvnDiagnostics.check(to >= 0L);
            SvnDiagnostics.check(from >= 0L);
            // fromStart decides the flag for the first report and whether the working tree is
            // checked out at the end.
            boolean fromStart = remote.getMinRevision() < 1L;
            if (!this.noTraversal) {
                remote.syncUuid();
            }
            String uuid = remote.getRepositoryUuid();

            SvnRemoteConfig config = remote.getConfig();
            SvnLayout branches = config.getRefSpecs();

            // Shared by the delta editors. It is closed in finally, and also on cancel.
            NullChangeSource changeSource = new NullChangeSource(new PersistentStatusCache(this.repo));
            MultiplexEditor editor = new MultiplexEditor(config.getRefSpecs(), monitor);

            try {
                String repoRoot = remote.getRelativePath(remote.getRepositoryRoot2());
                CommitEditor commitEditor;
                LogEntryEditor logEditor;
                DeltaEditor state;

                // In checkoutOnly mode, LogEntryEditor both collects the batched log entries and
                // receives the deltas. Otherwise RepositoryEditor receives the deltas and
                // CommitEditor is built on top of it.
                if (this.checkoutOnly) {
                    commitEditor = null;
                    logEditor = new LogEntryEditor(this.repo, remote, this.allowUpdates, this.fullHistory, this.importTags, this.shallowMode, changeSource, repoRoot);
                    state = logEditor;
                } else {
                    state = new RepositoryEditor(this.repo, remote, this.fullHistory, this.importTags, this.shallowMode, changeSource);
                    logEditor = null;
                    commitEditor = new CommitEditor(state, this.repo, remote, this.allowUpdates, repoRoot);
                }

                if (!this.checkoutOnly) {
                    commitEditor.addRevision(this.branchRef, this.sourceRef, this.sourceRevision);
                    commitEditor.setPaths(this.filterPaths);
                }

                // Each enabled setting makes the multiplexer skip the matching kind of path.
                if (this.fullHistory) {
                    editor.shouldSkip(PathFilter.gitIgnore);
                }

                if (this.importTags) {
                    editor.shouldSkip(PathFilter.submodules);
                }

                if (this.shallowMode) {
                    editor.shouldSkip(PathFilter.gitAttributes);
                }

                // Both bridges write through the same state editor chosen above; the log or commit
                // editor is added after them.
                TreeEditBridge primary = new TreeEditBridge(state, this.repo, remote, this.fullHistory, this.importTags, this.shallowMode);
                DeltaFileEditor secondary = new DeltaFileEditor(state, this.repo, remote, changeSource, this.fullHistory, this.importTags, this.shallowMode);
                editor.addEditor(primary);
                editor.insertEditor(secondary);
                if (this.checkoutOnly) {
                    editor.addEditor(logEditor);
                } else {
                    editor.addEditor(commitEditor);
                }

                // The root counts as opened when a spec with an empty local pattern already
                // resolves to a commit in Git.
                for (BranchBinding spec : branches.getAllSpecs()) {
                    if ("".equals(spec.getLocalPattern()) && this.repo.resolveCommit(spec.toRemote("").toRef()) != null) {
                        editor.setRootOpened(true);
                    }
                }

                long safe = from;
                SVNRepository svnRepo = remote.openRepository(true);
                // hasBase means the tree at from exists on the server and flag is false, so from
                // can be the base of the first report. Otherwise the first report uses its own
                // revision with atStart set.
                boolean hasBase = svnRepo.info("", from) != null && !flag;
                SvnUrl rootUrl = config.getRootUrl();
                // A configured rewrite UUID is passed to the log reader in place of the server
                // UUID.
                String mappedUuid = config.getRewriteUuid() != null ? config.getRewriteUuid() : uuid;
                LogSourceProvider logger = new RepositoryLogReader(svnRepo, from + 1L, to, rootUrl, mappedUuid, repoRoot, this.lastSyncRevision);
                Set<ChangedEntry> entries1 = new HashSet<ChangedEntry>();
                Set<ChangedEntry> entries2 = new HashSet<ChangedEntry>();
                ChangeTable changes = new ChangeTable();
                boolean useLog = true;
                // revCheck starts equal to !hasBase. prevRev keeps the revision that was batched
                // while revCheck was true.
                boolean revCheck = !hasBase;
                long prevRev = -1L;
                boolean first = true;

                LogIterator iter = logger.open();
                while (iter.hasNext()) {
                    SvnRevisionInfo commit = (SvnRevisionInfo) iter.next();
                    long currRev = commit.getRevision();
                    long dumpFrom = hasBase ? safe : currRev;
                    boolean currStart = !hasBase;
                    // In checkoutOnly mode a revision joins the pending batch only if revCheck
                    // equals currStart, canSkipRevision allows it, and the change table accepts it
                    // without conflict. Without a base, the first revision is batched, sets
                    // prevRev and clears revCheck. The next revision then fails the match and
                    // flushes that lone revision at prevRev.
                    if (this.checkoutOnly) {
                        // Collect consecutive revisions into one batch while they don't conflict
                        if (revCheck == currStart && this.canSkipRevision(changes, commit, branches) && changes.addIfNoConflict(commit)) {
                            // One batched entry with a cancelled copy or a copy from outside the
                            // specs turns off copy-from data for the whole batch.
                            useLog = useLog && !this.hasChangedPaths(commit, branches);
                            logEditor.addRevision(commit);
                            if (revCheck) {
                                prevRev = commit.getRevision();
                            }
                            revCheck = false;
                            continue;
                        }

                        // A flushed batch is reported at its highest revision. The lone base-less
                        // first revision is reported at prevRev.
                        if (!currStart) {
                            currRev = changes.getMaxRevision();
                        } else {
                            currRev = prevRev;
                        }
                    } else {
                        // Without batching, each revision is reported on its own with its own
                        // change table.
                        changes = commit.getRepository();
                        commitEditor.setListener(commit);
                        useLog = !this.hasChangedPaths(commit, branches);
                    }

                    // Only the first report gets the base-less or fromStart setting; it is cleared
                    // right after that report.
                    if (first) {
                        if (this.checkoutOnly) {
                            logEditor.setFlag(currStart || fromStart);
                        } else {
                            commitEditor.setRecursive(currStart || fromStart);
                        }
                    }

                    // Copy-from data is requested only when every entry allows it, recursive is
                    // set, a base exists and this is not the first report.
                    this.reportUpdate(remote, branches, editor, useLog && this.recursive && !currStart && !first, entries1, entries2, changes, currRev, dumpFrom, currStart, repoRoot);
                    useLog = true;
                    // The revision that broke the batch starts the next one. Adding it to the
                    // just-cleared table must succeed.
                    if (this.checkoutOnly) {
                        changes.clear();
                        SvnDiagnostics.check(changes.addIfNoConflict(commit));
                        logEditor.clear();
                        logEditor.addRevision(commit);
                        useLog = !this.hasChangedPaths(commit, branches);
                    }

                    // From here on every report is made relative to safe, the last reported
                    // revision.
                    hasBase = true;
                    safe = currRev;

                    if (first) {
                        first = false;
                        if (this.checkoutOnly) {
                            logEditor.setFlag(false);
                        } else {
                            commitEditor.setRecursive(false);
                        }
                    }

                    remote.storeRevisionRange(currRev, config, this);
                    // Example: dumpFrom 10, to 19, currRev 14 gives 5 / 10 = 0.5. Without a base,
                    // dumpFrom equals currRev, so the numerator is 1.
                    monitor.onProgress(Math.max(0.0, (double) (currRev - dumpFrom + 1L) / (double) (to - dumpFrom + 1L)));

                    try {
                        // onDone may throw CancelException without declaring it
                        if (false) {
                            throw (CancelException) null;
                        }
                        monitor.onDone();
                    } catch (CancelException e) {
                        // On cancel, the log batch is finished and the change sources are closed
                        // before the exception propagates. The finally block below closes them
                        // again and finishes the multiplexer.
                        if (this.checkoutOnly) {
                            logEditor.finishBatch();
                        }
                        if (changeSource != null) {
                            changeSource.closeAll();
                        }
                        throw e;
                    }
                }

                // Flushes the last pending batch. The start flag applies only if no report was
                // made yet.
                if (this.checkoutOnly && !changes.isEmpty()) {
                    logEditor.setFlag((fromStart || flag) && first);
                    this.reportUpdate(remote, branches, editor, useLog && this.recursive && !first, entries1, entries2, changes, changes.getMaxRevision(), safe, !hasBase, repoRoot);
                }
            } catch (SVNException e) {
                throw AppException.wrap(e);
            } finally {
                if (changeSource != null) {
                    changeSource.closeAll();
                }
                editor.finishBatch();
            }

            // Only a remote whose minimum revision is below 1 gets its fetched branch checked out,
            // at revision to.
            if (fromStart) {
                this.checkoutWorkingTree(to, branches);
            }
            remote.storeRevisionRange(to, config, this);
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * An empty batch accepts any revision. A non-empty one accepts it only if none of its paths
     * maps to a spec through findSourceSpec.
     */
    private boolean canSkipRevision(ChangeTable changes, SvnRevisionInfo commit, SvnLayout layout) {
        if (changes.isEmpty()) {
            return true;
        } else {
            ChangeTable repo = commit.getRepository();

            for (String path : (Set<String>) repo.getPaths()) {
                BranchBinding binding = layout.findSourceSpec(path);
                if (binding != null) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Moves master to the commit behind the fetch spec's ref and merges it into the work tree
     * through writeStrategy. If checkoutEnabled is set, it then runs EmptyDirCreator for that spec
     * at the given revision. Fails if nothing was fetched for the ref.
     */
    private void checkoutWorkingTree(long revision, SvnLayout layout) throws AppException {
        RefName masterRef = RefName.MASTER_REF;
        BranchBinding fetchSpec = layout.getFetchSpec();
        RefName refName = fetchSpec.toRef();
        CommitHash commitHash = this.repo.resolveCommit(refName);
        if (commitHash == null) {
            throw new AppException("Cannot checkout " + fetchSpec.toRef() + " to the working tree: no revision was fetched");
        } else {
            (new RefUpdateOperation(this.repo, masterRef, commitHash)).runWithFlush(TaskProgressMonitor.NO_OP);

            try {
                // mergeRef may throw IOException without declaring it
                if (false) {
                    throw (IOException) null;
                }
                this.repo.getLayout().getWorkTree();
                this.writeStrategy.mergeRef(this.repo, PushTarget.DEFAULT, true);
            } catch (IOException e) {
                throw AppException.wrap(e);
            }

            if (this.checkoutEnabled) {
                EmptyDirCreator creator = new EmptyDirCreator(this.repo);
                creator.setLocation(fetchSpec);
                creator.setRevision(revision);
                creator.run(TaskProgressMonitor.NO_OP);
            }

        }
    }

    /**
     * Describes the client state to the server and applies one update ending at currRev. entries
     * collects branch-directory copies, which are replayed by switch afterwards. forced collects
     * added-and-deleted roots, which are handed to ForceVisitEditor. Both sets are cleared first,
     * so they hold only this report's entries.
     */
    private void reportUpdate(SvnRemote remote, SvnLayout layout, SvnEditor editor, boolean flag, Set entries, Set forced,
                              ChangeTable changes, long currRev, long lastRev, boolean atStart, String repoRoot) throws SVNException {
        if (repoRoot == null) {
            throw new IllegalArgumentException("Argument 10 for @NotNull parameter must not be null");
        } else {
            SvnReportBaton report = new SvnReportBaton();
            // A base-less report claims the root at currRev itself. Otherwise the root is claimed
            // at lastRev and refined by buildReport.
            report.setPathWithDepth("", atStart ? currRev : lastRev, atStart, SVNDepth.INFINITY);
            entries.clear();
            forced.clear();
            if (!atStart) {
                report = this.buildReport(remote, layout, report, entries, forced, currRev, lastRev, changes);
            }

            // A non-empty repository root is added to paths through PathPrefixEditor.
            this.performUpdate(remote, repoRoot.length() == 0 ? editor : new PathPrefixEditor(editor, repoRoot), flag, forced, currRev, report);

            for (ChangedEntry node : (Set<ChangedEntry>) entries) {
                this.performSwitch(remote, editor, report, currRev, node.getName(), node.getCopyFromPath(), node.getCopyFromRevision());
            }

        }
    }

    /**
     * recursive is passed as SVNKit's sendCopyFromArgs. Edits pass through ForceVisitEditor, the
     * adapter and a cancellable wrapper that uses GitSvnRepository.canceller.
     */
    private void performUpdate(SvnRemote repo, SvnEditor editor, boolean recursive, Set entries, long rev, SvnReportBaton target) throws SVNException {
        target.dumpEntries(SvnDiagnostics.getLogger());
        ForceVisitEditor transport = new ForceVisitEditor(editor);

        for (ChangedEntry entry : (Set<ChangedEntry>) entries) {
            transport.addEntry(entry);
        }

        SvnEditorAdapter adapter = new SvnEditorAdapter(transport);
        ISVNEditor eaEditor = SVNCancellableEditor.newInstance(adapter, GitSvnRepository.canceller, SVNDebugLog.getDefaultLog());
        SVNRepository repo3 = repo.openRepository(true);
        repo3.update(rev, null, SVNDepth.INFINITY, recursive, target, eaEditor);
    }

    /**
     * For each changed path under a spec, reports the spec root's parent directories at rev, then
     * the root itself. An added-and-deleted root goes to removedPaths. An added root copied from a
     * spec directory is excluded and goes to movedPaths. Any other added root is reported deleted,
     * and a root that was not added is reported at oldRev.
     */
    private SvnReportBaton buildReport(SvnRemote repo, SvnLayout locations, SvnReportBaton report, Set movedPaths, Set removedPaths, long rev, long oldRev, ChangeTable changeTable) {
        try {
            Set<String> paths = changeTable.getPaths();

            for (String path : paths) {
                BranchBinding spec = locations.findAnySpec(path);
                if (spec == null) {
                    continue;
                }

                String rootPath = spec.getLocalPattern();
                if (rootPath.length() == 0) {
                    // A spec with an empty local pattern ends the loop, so later changed paths are
                    // not reported.
                    break;
                }

                ChangedEntry entry = changeTable.getEntry(rootPath);

                for (String subPath : PathUtils.getPathPrefixes(rootPath, 0, false)) {
                    report.setPath(subPath, rev);
                }

                if (entry != null && entry.isAdded()) {
                    if (entry.isDeleted()) {
                        removedPaths.add(entry);
                        continue;
                    }

                    boolean moved = entry.isCopied();
                    if (moved) {
                        moved = locations.findAnySpec(entry.getCopyFromPath()) != null;
                    }

                    if (moved) {
                        // The copy counts as a move only if its source was a directory at the
                        // copy-from revision; an SVNException here is wrapped as AppException.
                        SVNRepository repository = repo.openRepository(true);

                        try {
                            SVNNodeKind nodeKind = repository.checkPath(entry.getCopyFromPath(), entry.getCopyFromRevision());
                            moved = nodeKind == SVNNodeKind.DIR;
                        } catch (SVNException e) {
                            throw AppException.wrap(e);
                        }
                    }

                    if (moved) {
                        report.setPathWithDepth(rootPath, rev, false, SVNDepth.EXCLUDE);
                        movedPaths.add(entry);
                        continue;
                    }

                    report.deletePath(rootPath);
                    continue;
                }

                report.setPath(rootPath, oldRev);
            }

            return report;
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * Replays one branch copy. It reports the root at the copy-from revision rev2, opens the
     * repository at the copy source path, and updates to the target URL at rev. Edits are mounted
     * under hash by PrefixMountingEditor. The baton is cleared first, so its earlier report state
     * is lost.
     */
    private void performSwitch(SvnRemote repo, SvnEditor editor, SvnReportBaton target, long rev, String hash, String path, long rev2) throws SVNException {
        SvnDiagnostics.requireNonNull(path);
        target.clear();
        target.setPathWithDepth("", rev2, false, SVNDepth.INFINITY);
        ForceVisitEditor transport = new ForceVisitEditor(editor);
        PrefixMountingEditor prefixEditor = new PrefixMountingEditor(transport, hash);
        SvnEditorAdapter adapter = new SvnEditorAdapter(prefixEditor);
        ISVNEditor eaEditor = SVNCancellableEditor.newInstance(adapter, GitSvnRepository.canceller, SVNDebugLog.getDefaultLog());
        transport.deferEntry(hash, false, true, path, rev2);
        SvnUrl url = repo.getRootUrl().appendPath(hash, true);
        SVNRepository src = repo.openRepositoryAt(path, true);
        target.dumpEntries(SvnDiagnostics.getLogger());
        SvnDiagnostics.getLogger().debug("Switch from " + src.getLocation() + " to " + url);
        src.update(url.getUrl(), rev, null, SVNDepth.INFINITY, target, eaEditor);
    }

    /**
     * True when the entry has a cancelled copy, or when any copy in it comes from outside every spec.
     * Entries that were not copied are ignored.
     */
    private boolean hasChangedPaths(SvnRevisionInfo logEntry, SvnLayout locations) {
        if (logEntry.isCopyCancelled()) {
            return true;
        } else {
            Collection<BranchBinding> specs = locations.getAllSpecs();
            ChangeTable repo = logEntry.getRepository();

            for (String path : (Set<String>) repo.getPaths()) {
                ChangedEntry node = repo.getEntry(path);
                String fromPath = node.getCopyFromPath();
                if (fromPath == null) {
                    continue;
                }

                boolean found = false;

                for (BranchBinding spec : specs) {
                    if (PathUtils.isAncestor(fromPath, spec.getLocalPattern(), false)) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    return true;
                }
            }

            return false;
        }
    }

    // Rethrows any throwable unchanged, checked or not.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
