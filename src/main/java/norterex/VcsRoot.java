package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Model of one working copy. It holds the root File, a version factory, a follow-links flag,
 * listeners, and a cursor on the root directory node. refresh scans the root, then each requested
 * path, merging resulting entries and notifying listeners at each step. Tree reads and scans run
 * under one static lock shared by every VcsRoot. getRootDirectory and getRootItem go through the
 * cursor, so they follow any node replacement made during scans.
 */
public class VcsRoot {
    private static final AppLogger log;
    /**
     * Static, so scans and queries on different roots also run one at a time.
     */
    private static final Object lock;
    private final VersionFactory provider;
    private final boolean followLinks;
    private final File root;
    private final ChangeListenerList listeners;
    private final NodeCursor nodeCursor;
    
    /**
     * One trailing separator is stripped, e.g. "repo/" becomes "repo". Only one character is
     * removed, so "repo//" keeps one slash.
     */
    public VcsRoot(File root, final VersionFactory provider, final boolean followLinks) {
        this.provider = provider;
        this.followLinks = followLinks;
        final String path = root.getPath();
        if (path.endsWith("/") || path.endsWith("\\")) {
            root = new File(path.substring(0, path.length() - 1));
        }
        final RepoNode context = new RepoNode(RepoPath.ROOT, this);
        final VcsDirectoryNode rootDir = VcsDirectoryNode.create(provider.createVersion(root, RepoPath.ROOT, null, context, null, this, null), context);
        this.root = root;
        this.listeners = new ChangeListenerList(this);
        // Top-level cursor with no parent; nested scan cursors chain to it.
        this.nodeCursor = new NodeCursor(rootDir, null);
    }
    
    @Override
    public String toString() {
        return this.root.toString();
    }
    
    public VcsItem getRootItem() {
        // Reads through the cursor, so this follows a root node replaced by NodeCursor.replace.
        return this.nodeCursor.getCurrent().requireItem();
    }
    
    public File getRoot() {
        return this.root;
    }

    /**
     * Whether scans go on into submodules.
     */
    public boolean isScanIntoSubmodules() {
        return this.followLinks;
    }
    
    /**
     * Walks the whole tree under the lock. The set drops duplicate stores shared by several
     * directories.
     */
    protected Set getDirectories() {
        synchronized (VcsRoot.lock) {
            final Set result = new HashSet();
            final List dirs = new ArrayList();
            collectAllDirectories(this.nodeCursor.getCurrent(), dirs);
            for (final VcsDirectoryNode dir : (List<VcsDirectoryNode>) dirs) {
                result.add(dir.getStore());
            }
            return result;
        }
    }
    
    /**
     * ROOT maps to the root file itself; any other path is resolved against it.
     */
    public File getFile(final RepoPath path) {
        if (RepoPath.ROOT.equals(path)) {
            return this.root;
        }
        return new File(this.root, path.getRelativePath());
    }
    
    /**
     * The root is always scanned first. A root that is not a directory is then scanned once from
     * ROOT and the method returns. Otherwise each scheduled path is scanned in turn, and
     * notification runs once after the loop. With no paths, only the root scan happens and
     * notification is skipped. pathsChanged fires on every exit, including exceptions.
     */
    public void refresh(final Collection paths, final ScanFactory scanFactory, final ProgressListener progress, final Runnable notification, final MessageSink messageSink) throws VcsException {
        // Fired before any scanning starts.
        this.listeners.fireRepositoryChanged();
        if (VcsRoot.log.isDebugEnabled()) {
            VcsRoot.log.debug("Refresh " + this.root + " " + paths);
        }
        final StateMap states = new StateMap();
        try {
            final File rootFile = this.getFile(RepoPath.ROOT);
            // with no explicit paths and a root directory only the root itself is scanned
            final boolean nothingToRefresh = paths.size() == 0 && rootFile.isDirectory();
            scanFactory.scanFile(rootFile, RepoPath.ROOT, this.nodeCursor.getCurrent().requireItem(), this);
            this.listeners.fireNodeChanged(this.nodeCursor.getCurrent().requireItem());
            final ModelUpdate update = new ModelUpdate(this.listeners);
            // A root that is not a directory gets a single scan with an empty missing list. The
            // early return skips notification, but the finally block still reports paths.
            if (!this.getFile(RepoPath.ROOT).isDirectory()) {
                final Scanner scanner = scanFactory.create(RepoPath.ROOT, this, new ArrayList(), messageSink);
                final VcsModelBuilder builder = new VcsModelBuilder(scanner, this.followLinks, this.nodeCursor, this, this.provider.getTaskRunner());
                synchronized (VcsRoot.lock) {
                    states.mergeEntries(builder.scan(new ArrayList(), new ScheduleMap(), update, this.nodeCursor, progress, new RepositoryChangeHandler(this)).getEntries());
                }
                scanner.refresh(this.nodeCursor.getCurrent().requireItem());
                return;
            }
            if (!nothingToRefresh) {
                final ScheduleMap schedule = new ScheduleMap();
                schedule.addPaths(RepoPath.ROOT, paths);
                // Each pass asks the schedule for its first path again, and ends when it returns
                // null.
                for (RepoPath path = schedule.firstPath(); path != null; path = schedule.firstPath()) {
                    // Every onStart is matched by onEnd in the finally block, even when the scan
                    // throws.
                    progress.onStart();
                    VcsDirectoryNode context;
                    try {
                        final List missing = schedule.takePending(path, true);
                        final Scanner scanner2 = scanFactory.create(path, this, missing, messageSink);
                        final VcsModelBuilder builder2 = new VcsModelBuilder(scanner2, this.followLinks, this.nodeCursor, this, this.provider.getTaskRunner());
                        synchronized (VcsRoot.lock) {
                            context = new ScanContext(this.nodeCursor, this.provider.getTaskRunner(), update, this).findDirectory(path, true);
                            Assert.check(context.getContext().getPath().equals(path));
                            // Only the root node may lack an item.
                            Assert.check(context.getItem() != null || context == this.nodeCursor.getCurrent());
                            // A nested cursor is chained to the main cursor, so a node replaced
                            // during the scan also updates the root cursor.
                            final NodeCursor rootCursor = (context == this.nodeCursor.getCurrent()) ? this.nodeCursor : new NodeCursor(context, this.nodeCursor);
                            update.recordDirectory(context);
                            if (!scanFactory.accepts(context.getStore())) {
                                // Copied into a HashSet first, because getSubDirectories returns a
                                // live view and removeChild changes that list while it is being
                                // iterated.
                                for (final VcsDirectoryNode child : new HashSet<VcsDirectoryNode>(context.getSubDirectories())) {
                                    context.removeChild(child);
                                }
                            }
                            states.mergeEntries(builder2.scan(missing, schedule, update, rootCursor, progress, new RepositoryChangeHandler(this)).getEntries());
                            scanner2.refresh(context.requireItem());
                        }
                    }
                    finally {
                        progress.onEnd();
                    }
                    // Flushed after the lock is released and progress has ended for this path.
                    update.flush();
                    this.listeners.fireNodeChanged(context.requireItem());
                }
                if (notification != null) {
                    notification.run();
                }
            }
        }
        finally {
            // Reports every entry merged so far, even after an exception or the early return.
            this.listeners.firePathsChanged(new HashSet(states.getEntries()));
        }
    }
    
    /**
     * Runs the task under the shared lock with a change handler for this root.
     */
    public Object execute(final ScanTask task) {
        synchronized (VcsRoot.lock) {
            return task.run(new RepositoryChangeHandler(this));
        }
    }
    
    public void addListener(final VcsRootListener listener) {
        this.listeners.addListener(listener);
    }
    
    public void removeListener(final VcsRootListener listener) {
        this.listeners.removeListener(listener);
    }
    
    /**
     * Adds nothing when no directory exists at the state's path. result receives child items and
     * directoriesResult receives directory items; either may be null to skip it.
     */
    protected final void collectPaths(final PathState state, final Set result, final Set directoriesResult) {
        if (state == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        synchronized (VcsRoot.lock) {
            final VcsDirectoryNode start = this.findDirectory(this.nodeCursor.getCurrent(), state.getPath());
            if (start == null) {
                return;
            }
            this.collectDirectoryPaths(start, state.getState(), result, directoriesResult);
        }
    }
    
    VcsDirectoryNode getRootDirectory() {
        return this.nodeCursor.getCurrent();
    }
    
    /**
     * Descends into the first subdirectory whose path contains the target, returning null when
     * none does.
     */
    private VcsDirectoryNode findDirectory(final VcsDirectoryNode node, final RepoPath path) {
        if (node.getPath().equals(path)) {
            return node;
        }
        for (final VcsDirectoryNode child : (List<VcsDirectoryNode>) node.getSubDirectories()) {
            if (!child.getPath().contains(path)) {
                continue;
            }
            return this.findDirectory(child, path);
        }
        return null;
    }
    
    /**
     * The directory's own item is always added. EMPTY stops there, FILES adds its child items,
     * IMMEDIATES also adds the direct subdirectories' items, and INFINITY recurses. For example,
     * with IMMEDIATES on a/ holding file f and dir b/ holding g: f and the items of a and b are
     * collected, but g is not.
     */
    private void collectDirectoryPaths(final VcsDirectoryNode node, final Depth depth, final Set result, final Set directoriesResult) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (depth == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (directoriesResult != null) {
            directoriesResult.add(node.requireItem());
        }
        if (depth == Depth.EMPTY) {
            return;
        }
        if (result != null) {
            result.addAll(node.getChildItems());
        }
        if (depth == Depth.FILES) {
            return;
        }
        for (final VcsDirectoryNode child : (List<VcsDirectoryNode>) node.getSubDirectories()) {
            if (depth == Depth.INFINITY) {
                this.collectDirectoryPaths(child, Depth.INFINITY, result, directoriesResult);
            }
            else {
                if (directoriesResult == null) {
                    continue;
                }
                directoriesResult.add(child.requireItem());
            }
        }
    }
    
    /**
     * Preorder: each node is listed before its subdirectories, starting with the given node.
     */
    private static List collectAllDirectories(final VcsDirectoryNode node, final List list) {
        list.add(node);
        for (final VcsDirectoryNode child : (List<VcsDirectoryNode>) node.getSubDirectories()) {
            collectAllDirectories(child, list);
        }
        return list;
    }
    
    static {
        log = LoggerFactory.getLogger("sc.vcs.model");
        lock = new Object();
    }
}
