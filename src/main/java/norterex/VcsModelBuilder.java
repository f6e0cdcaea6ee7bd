/*
 * Updates the directory tree of one VCS root after changes. scan expands the requested path states
 * with their ancestors, asks the Scanner for the changes under each path, and merges the results.
 * For each non-empty result, finishScan turns the changes into the full set of affected paths in
 * the snapshot tree, checks that the store touched only those paths, and rebuilds the affected
 * directories through updateDirectory, recording changed nodes and flushing them. A
 * ConflictException stops the loop and requeues the conflicting paths and the requested paths not
 * yet taken.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class VcsModelBuilder
{
    private static final AppLogger LOG = LoggerFactory.getLogger("sc.vcsmodel.builder");

    private final Scanner filter;
    /**
     * When true, paths under a sub tree that the filter resolves are queued in the schedule
     * instead of dropped, and tracked sub directories are skipped in updateDirectory unless they
     * lie on the path to a change.
     */
    private final boolean reportChanges;
    private final VcsRoot provider;
    private final ItemPairMatcher taskRunner;
    private final NodeCursor snapshot;

    public VcsModelBuilder(@NotNull Scanner filter, boolean reportChanges, @NotNull NodeCursor snapshot, @NotNull VcsRoot provider, @NotNull ItemPairMatcher taskRunner)
    {
        this.filter = filter;
        this.reportChanges = reportChanges;
        this.snapshot = snapshot;
        this.provider = provider;
        this.taskRunner = taskRunner;
    }

    /**
     * Returns the merged changes of every scanned path. paths is consumed as its entries are
     * taken, and after a conflict whatever remains is moved into pending. The method is
     * synchronized, so one builder runs one scan at a time.
     */
    public synchronized StateMap scan(List<PathState> paths, ScheduleMap pending, ModelUpdate dirtySet, @NotNull NodeCursor tree, ProgressListener listener, PathChangeHandler orphanSet) throws VcsException
    {
        Assert.notNull(tree.getCurrent());
        final StateMap allChanged = new StateMap();

        final ScanContext state = new ScanContext(tree, taskRunner, dirtySet, provider);
        final RepoPath rootPath = state.getRootPath();
        // When the root item is not scannable, the whole root is rebuilt from the snapshot at
        // infinite depth and an empty map is returned.
        if (!filter.isScannable(state.getRoot().requireItem()))
        {
            final Set<RepoPath> affected = collectPathSet(Collections.singletonList(new PathState(rootPath, Depth.INFINITY)), snapshot.getCurrent());
            final Set<RepoPath> directories = collectAncestors(affected, rootPath);
            updateDirectory(snapshot.getCurrent(), affected, directories, dirtySet, tree, filter,
                    Collections.singleton(rootPath), Collections.<RepoPath>emptySet(), reportChanges, false);
            // The root is recorded even when nothing under it changed, so the flush always reports
            // it.
            dirtySet.recordDirectory(state.getRoot());
            dirtySet.flush();

            return allChanged;
        }

        final RepoNode context = state.getRoot().getContext();
        // Each requested path is merged with its ancestors that lie inside the root, at IMMEDIATES
        // depth, so the parents' listings are refreshed too.
        final List<PathState> collapsed = expandPaths(paths, rootPath);
        while (collapsed.size() > 0)
        {
            final PathState entry = collapsed.remove(0);
            // This records whether the entry was one of the requested paths; an expanded ancestor
            // gives false, and the flag is passed to the scanner.
            final boolean deleted = paths.remove(entry);
            final RepoPath path = (RepoPath) Assert.notNull(entry.getPath().relativeTo(rootPath));
            // A non-null result names a sub tree that the filter handles itself. The entry is then
            // queued for that sub tree's directory when reporting, or dropped otherwise, and it is
            // not scanned here.
            RepoPath subTreeRoot = filter.resolve(path);
            if (subTreeRoot != null)
            {
                Assert.isTrue(subTreeRoot.contains(path));
                VcsDirectoryNode accepted = (VcsDirectoryNode) Assert.notNull(state.findDirectory(subTreeRoot, true), subTreeRoot.toDisplayString());
                if (reportChanges)
                    pending.addPath(accepted.getPath(), entry);
                continue;
            }

            // A fresh ScanState is made for each entry, so the added and removed sets checked in
            // finishScan belong to this entry alone.
            final ScanState modified = new ScanState(state);
            try
            {
                if (LOG.isDebugEnabled())
                    LOG.debug("Scanning " + path + ", depth=" + entry.getState() + ", path=" + entry.getPath() + ",root=" + rootPath);

                // The scanner gets the path relative to the root, with the entry's depth, and
                // writes its edits into the tree through modified.
                final StateMap changes = filter.scan(new PathState(path, entry.getState()), state.getRoot().requireItem(), modified, orphanSet, dirtySet, pending, listener, context, reportChanges, deleted);

                allChanged.mergeEntries(changes.getEntries());
                boolean scannable = false;

                Assert.notNull(changes);
                // The model is only updated for a non-empty result. Only then can the scanned
                // directory turn out to be scannable.
                if (!changes.hasNoEntries())
                {
                    finishScan(state, modified, changes, dirtySet, true, collapsed, pending);

                    final VcsItem version = state.findVersion(path, true);
                    scannable = version != null && filter.isScannable(version);
                }

                if (!scannable)
                {
                    // Only remove the contained paths when the scanned path isn't scannable.
                    Iterator<PathState> iterator = collapsed.iterator();
                    // Queued entries inside the scanned path are dropped whatever their depth,
                    // because this scan covered them; for example, scanning a drops a queued a/b.
                    while (iterator.hasNext())
                    {
                        final PathState remaining = iterator.next();
                        if (entry.getPath().contains(remaining.getPath()))
                            iterator.remove();
                    }
                }
            }
            catch (ConflictException e)
            {
                // The partial result of the cancelled scan is still applied, with strict set to
                // false, so no mismatch check is made.
                final StateMap exception = e.getResult();
                LOG.debug(" Finishing scanned path " + exception);
                finishScan(state, modified, exception, dirtySet, false, collapsed, pending);

                // Re-populate with the conflicting paths so they can be
                // handled the next time
                for (PathState conflict : e.getConflicts())
                    pending.addPath(rootPath, new PathState(RepoPath.resolve(rootPath, conflict.getPath()), conflict.getState()));

                // The requested paths still held in paths are requeued too, since entries were
                // removed from paths as they were taken.
                pending.addPaths(rootPath, paths);

                // Passing false leaves the queue intact, so the entries are only listed for the
                // log.
                LOG.info("Updating has been cancelled; re-scheduling: " + pending.takePending(rootPath, false));
                break;
            }
        }
        return allChanged;
    }

    /**
     * Applies one scan result to the tree. affected holds every path the changes cover in the
     * snapshot tree, and directories holds their ancestors. In strict mode, any path the store
     * saved or linked outside affected throws an UnexpectedStateException carrying the full state.
     * Ancestors of saved and linked paths are then added to the added set, so updateDirectory
     * treats them as added.
     */
    private void finishScan(ScanContext state, ScanState scanState, StateMap changes, ModelUpdate dirtySet, boolean strict, List<PathState> pending, ScheduleMap schedule)
    {
        final RepoPath rootPath = state.getRootPath();
        final List<PathState> entries = changes.getEntries();
        final List<PathState> absoluteChanges = toAbsolutePaths(entries, rootPath);

        final Set<RepoPath> affected = collectPathSet(absoluteChanges, snapshot.getCurrent()); // affected paths following all changes
        final Set<RepoPath> directories = collectAncestors(affected, RepoPath.ROOT);

        final NodeCursor tree = state.getSnapshot();

        DebugSupport.checkCancelled();
        // The added set is copied because ancestors are added to it below, while the removed set
        // stays a read-only view.
        final Set<RepoPath> allAdded = new HashSet<>(scanState.getAddedPaths());
        final Set<RepoPath> allRemoved = scanState.getRemovedPaths();
        if (strict)
        {
            final Set<RepoPath> mismatch = new HashSet<>();
            mismatch.addAll(allAdded);
            mismatch.addAll(allRemoved);
            mismatch.removeAll(affected);
            if (!mismatch.isEmpty())
                throw new UnexpectedStateException(rootPath + "\n" + affected + "\n" + directories + "\n" + mismatch + "\n" + entries + "\n" + absoluteChanges + "\n" + pending + "\n" + schedule);
        }
        allAdded.addAll(collectAncestors(allAdded, rootPath));
        allAdded.addAll(collectAncestors(allRemoved, rootPath));

        updateDirectory(snapshot.getCurrent(), affected, directories, dirtySet, tree, filter, allAdded, allRemoved, reportChanges, false);
        dirtySet.flush();
    }

    /**
     * Each relative entry is resolved against the root and keeps its depth.
     */
    private static List<PathState> toAbsolutePaths(List<PathState> entries, RepoPath rootPath)
    {
        final List<PathState> result = new ArrayList<>();
        for (PathState entry : entries)
            result.add(new PathState(RepoPath.resolve(rootPath, entry.getPath()), entry.getState()));
        return result;
    }

    /**
     * Collects the ancestors of all given paths, excluding the given paths themselves.
     *
     * @param source   the set containing the paths for which to collect ancestors
     * @return the set containing all ancestors of the given paths
     */
    private static Set<RepoPath> collectAncestors(Set<RepoPath> source, RepoPath rootPath)
    {
        final Set<RepoPath> result = new HashSet<>();
        for (RepoPath path : source)
        {
            RepoPath ancestor = path.getParent();
            // The walk stops once an ancestor is already in the set, because its own ancestors
            // were added at that time; for example, a/b/c and a/b/d add a/b and a only once.
            while (ancestor != null && result.add(ancestor))
                ancestor = ancestor.getParent();
        }
        // Input paths are removed, so a/b given together with a/b/c is not returned as an
        // ancestor.
        result.removeAll(source);
        return result;
    }

    /**
     * Computes the full path set for a list of path states (i.e. paths and depth).
     *
     * @param path the path states to collect
     * @return the set containing all paths included by the given list of path states
     */
    private static Set<RepoPath> collectPathSet(List<PathState> path, VcsDirectoryNode dir)
    {
        // Index all directories of the tree by their path.
        final Map<RepoPath, VcsDirectoryNode> index = new HashMap<>();
        indexTree(dir, index);

        final Set<RepoPath> result = new HashSet<>();
        for (PathState state : path)
        {
            final RepoPath scanned = state.getPath();
            // Each scheduled path must be a directory in the tree; a file path or a vanished
            // directory throws.
            final VcsDirectoryNode node = index.get(scanned);
            if (node == null)
                throw new UnexpectedStateException("Directory for absolute path " + scanned + " not found anymore.");

            // Depths widen step by step: EMPTY adds the directory, FILES adds its files,
            // IMMEDIATES also adds its sub directories, and INFINITY adds every nested directory
            // and its files, breadth first.
            final Depth scheduleDepth = state.getState();
            result.add(node.getPath());
            if (scheduleDepth == Depth.EMPTY)
                continue;

            for (VcsItem item : node.getChildItems())
                result.add(item.getPath());
            if (scheduleDepth == Depth.FILES)
                continue;

            if (scheduleDepth == Depth.IMMEDIATES)
            {
                for (VcsDirectoryNode subDir : node.getSubDirectories())
                    result.add(subDir.getPath());
            }
            else
            {
                Assert.isTrue(scheduleDepth == Depth.INFINITY);

                final List<VcsDirectoryNode> pending = new ArrayList<>();
                pending.addAll(node.getSubDirectories());
                while (pending.size() > 0)
                {
                    final VcsDirectoryNode current = pending.remove(0);
                    result.add(current.getPath());
                    for (VcsItem item : current.getChildItems())
                        result.add(item.getPath());
                    pending.addAll(current.getSubDirectories());
                }
            }
        }
        return result;
    }

    /**
     * Recursion goes as deep as the directory tree.
     */
    private static void indexTree(VcsDirectoryNode current, Map<RepoPath, VcsDirectoryNode> index)
    {
        index.put(current.getPath(), current);
        for (VcsDirectoryNode subDir : current.getSubDirectories())
            indexTree(subDir, index);
    }

    /**
     * @param dir          the directory to scan for changes
     * @param affected     the full set of all affected paths; is used to cut efficiently
     * @return the resulting directory, or {@code null} when the directory is not affected
     */
    private static VcsDirectoryNode updateDirectory(VcsDirectoryNode dir, Set<RepoPath> affected, Set<RepoPath> allowRemoval, ModelUpdate dirtySet, NodeCursor tree, Scanner filter, Set<RepoPath> added, Set<RepoPath> removed, boolean filterTracked, boolean mustVisit)
    {
        if (LOG.isTraceEnabled())
            LOG.trace("    Updating " + dir.getPath());
        final RepoPath path = dir.getPath();
        // Directories in allowRemoval, the ancestors of changes, are visited even when they are
        // not affected themselves. Any other unaffected directory ends the walk with null, which
        // the caller reads as unchanged.
        final boolean mustUpdate = allowRemoval.contains(path);

        if (!mustUpdate && !affected.contains(path))
            return null;

        // Create filter parameters for removed directories and items
        final List<VcsItem> obsoleteItems = new ArrayList<>();
        final List<VcsItem> removedDirs = new ArrayList<>();
        // Added directories and those on the path to a change get filter parameters; the flag
        // reaches the query negated.
        final boolean addFilterParameters = added.contains(dir.getPath()) || mustUpdate;
        collectObsolete(dir, affected, added, removed, obsoleteItems, removedDirs);
        if (LOG.isTraceEnabled())
        {
            for (VcsItem obsolete : obsoleteItems)
                LOG.trace("     Obsolete: " + obsolete.getPath());
            for (VcsItem removedDir : removedDirs)
                LOG.trace("     Obsolete: " + removedDir.getPath());
        }

        // Collect the items of the sub directories, updating the sub directories where needed
        final List<VcsItem> accepted = new ArrayList<>();
        final Set<VcsDirectoryNode> subDirectories = new HashSet<>(dir.getSubDirectories());
        for (VcsDirectoryNode subDir : subDirectories)
        {
            final VcsItem item = subDir.requireItem();
            final boolean isRemoved = removedDirs.contains(item);
            // With filterTracked set, a tracked sub directory is not descended into and keeps its
            // item unless it is listed as removed. This skip is off for directories in
            // allowRemoval.
            if (filter.isTracked(item) && filterTracked && !mustUpdate)
            {
                if (!isRemoved)
                    accepted.add(item);
                continue;
            }

            // isRemoved becomes mustVisit for the child, so a removed sub directory that gets
            // rebuilt takes its parent's context.
            final VcsDirectoryNode replacement = updateDirectory(subDir, affected, allowRemoval, dirtySet, tree, filter, added, removed, filterTracked, isRemoved);
            if (replacement == null)
                accepted.add(item);
            else
            {
                // A rebuilt sub directory that was listed as removed is swapped for its new item
                // in that list, so the query sees the current version.
                final int index = removedDirs.indexOf(item);
                final VcsItem replacementItem = replacement.requireItem();
                if (index >= 0)
                    removedDirs.set(index, replacementItem);
                accepted.add(replacementItem);
            }
        }

        // Retrieve the remaining items and the resulting item
        final VcsItem version = dir.getItem();
        // The scanner decides the final directory item, its child items, and the items of the sub
        // directories to keep.
        final ItemChanges all = filter.query(new ItemChangesWithExtras(version, !addFilterParameters, dir.getChildItems(), accepted, obsoleteItems, removedDirs));
        final List<VcsItem> children = all.getChildren();
        final List<VcsItem> extraDirectories = new ArrayList<>(all.getExtras());

        final VcsItem resolved = all.getItem();
        Assert.notNull(resolved);
        boolean changed = false;
        final VcsDirectoryNode result;
        // The same item instance keeps the node. Otherwise a new node replaces it through the
        // cursor, and the replacement counts as a change.
        if (resolved == version)
            result = dir;
        else
        {
            if (LOG.isTraceEnabled())
                LOG.trace("     Creating directory " + dir.getPath() + " (part=" + dir.getContext() + ")");

            result = VcsDirectoryNode.createChild(dir.getParent(), mustVisit
                    ? dir.getParent().getContext() : dir.getContext(), dir.isLinked(), resolved);

            tree.replace(dir, result);
            changed = true;
        }

        // Retrieve resulting state and store it
        changed = changed | result.setItems(children);
        // A copy is iterated because removeChild alters the list. Each kept directory consumes its
        // match from the extras, so an item listed once keeps only one node.
        for (VcsDirectoryNode subDir : new ArrayList<>(result.getSubDirectories()))
        {
            if (!extraDirectories.remove(subDir.requireItem()))
            {
                Assert.isTrue(result.removeChild(subDir));
                changed = true;
            }
        }

        Assert.notNull(extraDirectories);
        // Only changed directories are recorded, but the node is returned either way, so the
        // parent lists its current item.
        if (changed)
            dirtySet.recordDirectory(result);
        return result;
    }

    /**
     * Merging through a StateMap combines duplicate paths. For example, scheduling a/b inside the
     * root also adds a at IMMEDIATES.
     */
    private static List<PathState> expandPaths(List<PathState> paths, RepoPath rootPath)
    {
        final StateMap map = new StateMap();
        map.mergeEntries(paths);

        for (RepoPath path : new HashSet<>(map.getPaths()))
        {
            final List<RepoPath> ancestors = RepoPathUtils.getAncestors(path);
            for (RepoPath ancestor : ancestors)
            {
                if (!rootPath.contains(ancestor))
                    break; // stop once outside of the root path
                map.mergeEntry(new PathState(ancestor, Depth.IMMEDIATES));
            }
        }

        return map.getEntries();
    }

    /**
     * An affected file that the scan did not save again goes to fileDeleted. An affected sub
     * directory that is not in addPaths goes to dirDeleted.
     */
    private static void collectObsolete(VcsDirectoryNode dir, Set<RepoPath> affectedPaths, Set<RepoPath> addPaths, Set<RepoPath> removePaths, List<VcsItem> fileDeleted, List<VcsItem> dirDeleted)
    {
        for (VcsItem item : dir.getChildItems())
        {
            final RepoPath itemPath = item.getPath();
            if (affectedPaths.contains(itemPath) && !removePaths.contains(itemPath))
                fileDeleted.add(item);
        }

        for (VcsDirectoryNode subDir : dir.getSubDirectories())
        {
            final RepoPath subDirPath = subDir.getPath();
            if (affectedPaths.contains(subDirPath) && !addPaths.contains(subDirPath))
                dirDeleted.add(subDir.requireItem());
        }
    }
}
