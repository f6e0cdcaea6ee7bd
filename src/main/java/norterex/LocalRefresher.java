/*
 * Runs a local status scan for one repository root and folds per-file and per-submodule status
 * into directory nodes. execute converts the requested depth for StatusScanner.scan and lets a
 * RepositoryLoader record results into a fresh StateMap. It converts a returned continuation, or a
 * partial-scan failure, back into PathState values. query merges a directory's children, tracks
 * conflicted file paths in pendingPaths, and rebuilds the DirectoryNode only when the aggregated
 * modification states change. refreshDirectory then reads pendingPaths to flag the repository
 * node, so it reflects the query calls made earlier on the same instance.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class LocalRefresher implements Scanner {

	private final StatusScanner repoTree;
	private final RepositoryManager storage;
	private final ConfigReader listener;
	private final RepositoryRoot repository;
	private final RefreshFlags flags;
	/**
	 * Paths of files that query last saw as CONFLICTED. A path is removed when a later query sees
	 * it in any other state. The set lives as long as the instance, so its size covers every
	 * directory queried so far.
	 */
	private final Set pendingPaths;

	/**
	 * Mirror of toScanDepth. A new depth constant must be added to both, or UnexpectedStateException
	 * is thrown.
	 */
	public static Depth toTaskStatus(ScanDepth depth){
		if(depth == ScanDepth.EMPTY){
			return Depth.EMPTY;
		}

		if(depth == ScanDepth.FILES){
			return Depth.FILES;
		}

		if(depth == ScanDepth.IMMEDIATES){
			return Depth.IMMEDIATES;
		}

		if(depth == ScanDepth.INFINITY){
			return Depth.INFINITY;
		}

		throw new UnexpectedStateException();
	}

	/**
	 * treeScan may be null, which makes isPersistable false; resolve and execute need it non-null.
	 * Argument numbers in the messages count from zero: manager is 1 and flags is 4.
	 */
	public LocalRefresher(StatusScanner treeScan, RepositoryManager manager, ConfigReader progress, RepositoryRoot repository, RefreshFlags flags) {
		if(manager == null){
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		if(progress == null){
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}

		if(repository == null){
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}

		if(flags == null){
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}

		this.pendingPaths = new HashSet();

		this.repoTree = treeScan;
		this.listener = progress;
		this.storage = manager;
		this.repository = repository;
		this.flags = flags;
	}

	/**
	 * Returns the scanner's submodule resolution only when that path contains the requested path.
	 * For example, resolved a/sub for path a/sub/x is returned, while resolved b for the same path
	 * gives null. A null resolution also gives null.
	 */
	public RepoPath resolve(RepoPath path) {
		RepoPath resolved = this.repoTree.resolveSubmodule(path);
		if(resolved != null){
			if(!resolved.contains(path)){
				return null;
			}
		}

		return resolved;
	}

	/**
	 * branchInfo must be a DirectoryNode. A PartialScanException becomes a ConflictException
	 * carrying its changed and visited entries converted by mapEntries. Cancellation is wrapped in
	 * WrappedVcsException and load failures in VcsException.
	 */
	public StateMap execute(PathState state, DirectoryInfo branchInfo, NodeStore nodeStore, PathChangeHandler changeNotification, ModelUpdate modelUpdate, ScheduleMap scheduleMap, ProgressListener progress, RepoNode commitState, boolean allowMissingParent, boolean alwaysSkipRoot) throws ConflictException, VcsException {
		StateMap resultState;
		try {
			resultState = new StateMap();
			RepositoryLoader loader = new RepositoryLoader(
					nodeStore,
					modelUpdate,
					scheduleMap,
					this.flags,
					allowMissingParent,
					alwaysSkipRoot,
					commitState,
					(DirectoryNode) branchInfo,
					this.storage,
					this.repository,
					this.listener,
					resultState);
			// A null entry leaves nothing to continue, and a fresh empty map is returned instead
			// of resultState. Otherwise the returned continuation is merged with its depth
			// converted back.
			// scan may throw these without declaring them
			if (false) {
				throw (PartialScanException) null;
			}
			if (false) {
				throw (OperationCancelledException) null;
			}
			if (false) {
				throw (LoadException) null;
			}
			KeyValuePair entry = this.repoTree.scan(state.getPath(), toScanDepth(state.getState()), loader);
			if(entry == null){
				StateMap result = new StateMap();
				if(result != null){
					return result;
				}
			}
			else{
				// The entry key is the path to continue from and its value a ScanDepth. For
				// example, (sub, IMMEDIATES) is merged as PathState(sub, Depth.IMMEDIATES).
				resultState.mergeEntry(new PathState(entry.getKey(), toTaskStatus((ScanDepth) entry.getValue())));
			}
		}
		catch (PartialScanException e) {
			throw new ConflictException(mapEntries(e.getChanged()), mapEntries(e.getVisited()));
		}
		catch (OperationCancelledException e) {
			throw new WrappedVcsException(e);
		}
		catch (LoadException e) {
			throw new VcsException(e);
		}

		if(resultState != null){
			return resultState;
		}

		throw new IllegalStateException("@NotNull method must not return null");
	}

	public boolean isRelevant(DirectoryInfo item) {
		return StatusType.isSubmoduleRelated(item.getStatus());
	}

	public StateMap scan(PathState state, VcsItem item, NodeStore store, PathChangeHandler notification, ModelUpdate tree, ScheduleMap schedule, ProgressListener listener, RepoNode flags, boolean commit, boolean force) throws ConflictException, VcsException {
		return execute(state, (DirectoryInfo) item, store, notification, tree, schedule, listener, flags, commit, force);
	}

	/**
	 * Marks the repository node expanded when any conflicted path recorded by earlier query calls
	 * remains. It then rebuilds the root's repository set from its current directories.
	 */
	public void refreshDirectory(DirectoryInfo directoryInfo) {
		boolean hasConflicts = this.pendingPaths.size() > 0;
		directoryInfo.getRepositoryNode().setExpanded(hasConflicts);

		this.repository.updateRepoSet();
	}

	public void refresh(VcsItem branchInfo) {
		refreshDirectory((DirectoryInfo) branchInfo);
	}

	/**
	 * Scannability is the same test as isPersistable.
	 */
	public boolean isScannable(VcsItem branchInfo) {
		DirectoryInfo directoryInfo = (DirectoryInfo) branchInfo;

		return isPersistable(directoryInfo);
	}

	public boolean isTracked(VcsItem item) {
		return isRelevant((DirectoryInfo) item);
	}
	
	private static ScanDepth toScanDepth(Depth depth){
		if(depth == Depth.EMPTY){
			return ScanDepth.EMPTY;
		}

		if(depth == Depth.FILES){
			return ScanDepth.FILES;
		}

		if(depth == Depth.IMMEDIATES){
			return ScanDepth.IMMEDIATES;
		}

		if(depth == Depth.INFINITY){
			return ScanDepth.INFINITY;
		}

		throw new UnexpectedStateException();
	}

	/**
	 * The first pass keeps directories from getExtras that are not in getRemovedItems. A submodule
	 * status of update kind marks working-tree changes DIRECT, one of merge kind marks index
	 * changes DIRECT, and each kept directory's own aggregates are combined in. The second pass
	 * keeps files from getChildren that are not in getAddedItems.
	 */
	public ItemChanges query(ItemChangesWithExtras context) {
		ModificationState childModifications = ModificationState.NONE;
		ModificationState childStagingModifications = ModificationState.NONE;

		List removedChildren = context.getRemovedItems();

		List directoryUnion = new ArrayList();

		for(DirectoryInfo directoryInfo : (List<DirectoryInfo>) context.getExtras()){
			if(removedChildren.contains(directoryInfo)){
				continue;
			}

			directoryUnion.add(directoryInfo);

			if(isUpdateKind(directoryInfo)){
				childModifications = ModificationState.DIRECT;
			}

			if(isMergeKind(directoryInfo)){
				childStagingModifications = ModificationState.DIRECT;
			}

			childModifications = ModificationState.combine(childModifications, directoryInfo.getModifiedChildrenInWorkingTree());
			childStagingModifications = ModificationState.combine(childStagingModifications, directoryInfo.getModifiedChildrenInIndex());
		}

		List removedDirectories = context.getAddedItems();

		List fileUnion = new ArrayList();

		for(FileMetadata info : (List<FileMetadata>) context.getChildren()){
			if(removedDirectories.contains(info)){
				continue;
			}

			fileUnion.add(info);

			// Once a file sets DIRECT it stays DIRECT, because other files only keep the previous
			// value.
			childModifications = hasContentChange(info) ? ModificationState.DIRECT : childModifications;
			childStagingModifications = hasStatus(info) ? ModificationState.DIRECT : childStagingModifications;

			RepoPath p = info.getPath();
			IndexStatus changeType = info.getChangeType();

			// Adding on conflict and removing otherwise means a conflict resolved since the last
			// query drops out of pendingPaths.
			if(changeType == IndexStatus.CONFLICTED) {
				this.pendingPaths.add(p);
			}
			else {
				this.pendingPaths.remove(p);
			}
		}

		DirectoryInfo item = (DirectoryInfo) context.getItem();

		// When both aggregates match the item's current ones, the same item is returned with the
		// filtered child lists.
		if(childModifications == item.getModifiedChildrenInWorkingTree() && childStagingModifications == item.getModifiedChildrenInIndex()){
			ItemChanges result = new ItemChanges(item, fileUnion, directoryUnion);
			return result;
		}

		FileLocation treeNode = item.resolve(false);
		DirectoryNode directoryNode = (DirectoryNode)item;
		RepoNode left = directoryNode.getTree();
		RepoNode right = directoryNode.getAlternateTree();
		RepoPath base = null;

		// The base path is only resolved when an alternate tree exists; otherwise it stays null.
		if(right != null){
			base = item.resolve(true).getPath();
		}

		DirectoryNode newItem = new DirectoryNode(item.getPath(), treeNode.getPath(), base, item.getLocation(), left, right, directoryNode.getStatus(), childModifications, childStagingModifications, item.getName());

		// When the rebuilt node has the same state as the old one, the incoming context is
		// returned unchanged.
		if(DirectoryNode.isSameState(directoryNode, newItem)){
			return context;
		}

		return new ItemChanges(newItem, fileUnion, directoryUnion);
	}

	/**
	 * Converts each (RepoPath, ScanDepth) pair to a PathState. An unknown depth throws
	 * UnexpectedStateException.
	 */
	private Set mapEntries(Set entries) {
		Set result = new HashSet();

		for(KeyValuePair entry : (Set<KeyValuePair>) entries){
			Depth a = toTaskStatus((ScanDepth) entry.getValue());
			result.add(new PathState((RepoPath) entry.getKey(), a));
		}

		return result;
	}

	/**
	 * Counts as a content change when the working-tree type is not settled and not IGNORED.
	 * getLocation2 throws when the location is null.
	 */
	private static boolean hasContentChange(FileMetadata info) {
		WorkingTreeState type = info.getLocation2().getType();

		return !WorkingTreeState.isSettled(type) && type != WorkingTreeState.IGNORED;
	}

	/**
	 * A null status, meaning no VCS info, counts as no index change.
	 */
	private static boolean hasStatus(FileMetadata info) {
		IndexStatus status = info.getChangeType();
		return status != null && status != IndexStatus.UNCHANGED;
	}

	/**
	 * SUBMODULE_MODIFIED_WT_INDEX appears here and in isMergeKind, so it marks both aggregates.
	 */
	private static boolean isUpdateKind(DirectoryInfo item) {
		StatusType status = item.getStatus();

		return status == StatusType.SUBMODULE_MODIFIED_WT
				|| status == StatusType.SUBMODULE_MODIFIED_WT_INDEX
				|| status == StatusType.SUBMODULE_MISSING;
	}

	private static boolean isMergeKind(DirectoryInfo item) {
		StatusType status = item.getStatus();

		return status == StatusType.SUBMODULE_MODIFIED_INDEX
				|| status == StatusType.SUBMODULE_MODIFIED_WT_INDEX
				|| status == StatusType.SUBMODULE_REMOVED;
	}

	/**
	 * Always false without a StatusScanner. Otherwise ignored, missing and nested-root directories
	 * are excluded, as are submodules that are empty, uninitialized, missing or removed.
	 */
	public boolean isPersistable(DirectoryInfo item) {
		StatusScanner treeScan = this.repoTree;
		if(treeScan == null){
			return false;
		}

		StatusType status = item.getStatus();

		return
				status != StatusType.IGNORED
						&& status != StatusType.MISSING
						&& status != StatusType.NESTED_ROOT
						&& status != StatusType.SUBMODULE_EMPTY
						&& status != StatusType.SUBMODULE_UNINITIALIZED
						&& status != StatusType.SUBMODULE_MISSING
						&& status != StatusType.SUBMODULE_REMOVED
				;
	}
}
