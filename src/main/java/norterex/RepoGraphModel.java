/*
 * Keeps the commit graph of one repository as RefGraphNode objects indexed by commit id, and fills
 * it from repository walks. reload clears everything and seeds nodes for merge heads, HEAD, ref
 * heads, reflog history and stash entries. loadMissing later walks further commits, running the
 * walk outside the lock and merging the results inside it. upsertNode and getOrCreateNode maintain
 * three bookkeeping sets next to the index, and query lays the nodes out before handing them to a
 * NodeQuery. State accessors synchronize on the model, and most set getters return copies.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.storage.file.ReflogEntry;
import org.eclipse.jgit.storage.file.ReflogReader;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RepoGraphModel extends RefNodeUpdater {
	private final @NotNull RepoItem repo;
	private final @NotNull RepoPath refDb;
	
	public static Set trackedRefs(Collection headRefNames) {
		return RefStateTracker.excludeHeadRefs(headRefNames);
	}

	private final NodeIndex nodeIndex = new NodeIndex();
	/**
	 * Nodes that no link points at yet; linkNode drops a node once it becomes a link target.
	 */
	private final Set addedNodes = new HashSet();
	/**
	 * Nodes with no outgoing link yet; linkNode drops the source node of each link.
	 */
	private final Set pendingNodes = new HashSet();
	/**
	 * Nodes created as placeholders and not yet filled by upsertNode.
	 */
	private final Set newNodes = new HashSet();

	private final RefLayout nodeFactory;
	private final RefStateTracker refTracker;

	/**
	 * Can only switch from true to false: reload clears it when there is no head or when the
	 * handler does not accept the head.
	 */
	private boolean mergeEnabled;
	private GitConfigSnapshot headInfo;
	private StashLog updateResult;
	private CommitId headId;
	/**
	 * Sticky: once reload has been called with jobCycle true, every later reload of a root
	 * repository also collects reflog ids.
	 */
	private boolean hadChanges;

	public RepoGraphModel(RepoItem repo, RefLayout nodeFactory, boolean mergeEnabled) {
		this.repo = repo;
		this.mergeEnabled = mergeEnabled;
		this.refDb = repo.getPath();
		this.nodeFactory = nodeFactory;
		refTracker = new RefStateTracker(repo.getPath());
	}

	public RepoItem getRepository() {
		return repo;
	}

	public RepoPath getRefDatabase() {
		return refDb;
	}

	public boolean isMergeEnabled() {
		return mergeEnabled;
	}

	public synchronized GitConfigSnapshot getHead() {
		return headInfo;
	}

	public synchronized StashSource getUpdate() {
		return updateResult;
	}

	public synchronized CommitId getHeadId() {
		return headId;
	}

	public synchronized CommitRef getRefs() {
		return refTracker.getCurrentRef();
	}

	public synchronized Set<RefGraphNode> getAddedNodes() {
		return new HashSet(addedNodes);
	}

	public synchronized Set<RepoRefs> getTrackedIds() {
		return refTracker.getRefs();
	}

	/**
	 * Unlike getNodes, no copy is made here.
	 */
	public synchronized @NotNull Set getRefIds() {
		Set refIds = refTracker.getRefGroups().keySet();
		return refIds;
	}

	public synchronized Map<Object, RefGraphNode> getRefMap() {
		return refTracker.getRefGroups();
	}

	public synchronized boolean hasNoNodes() {
		return nodeIndex.countNodes() == 0;
	}

	public synchronized @NotNull Set<RefGraphNode> getNodes() {
		Set nodes = nodeIndex.getNodes();
		return nodes;
	}

	public synchronized @NotNull Set getNewNodes() {
		Set nodes = new HashSet(newNodes);
		return nodes;
	}

	/**
	 * Records one commit as a non-stash node and links it to its parents.
	 */
	public synchronized void addRefUpdate(CommitInfo update) {
		upsertNode(update, false);
	}

	/**
	 * Feeds the commit to the ref tracker only, with no graph node created here; the commit's tree
	 * path must be valid.
	 */
	public synchronized void applyUpdate(CommitInfo data, boolean news) {
		Assert.check(RepoPath.isValid(data.getTree().getPath()));
		refTracker.addCommit(data, news);
	}

	/**
	 * Layout runs on every query, under the lock, over a fresh list of all nodes, so the query
	 * sees positions that match the current index.
	 */
	public synchronized @NotNull Object query(@NotNull NodeQuery query) {
		List nodes = new ArrayList(nodeIndex.getNodes());
		nodeFactory.layout(nodes, pendingNodes, nodeIndex);
		CommitGroups groups = new CommitGroups(nodeIndex.snapshot(), nodes, updateResult);
		Object result = query.query(nodeIndex, groups);
		return result;
	}

	public void reload(boolean jobCycle, RepositorySession context) throws BaseException {
		hadChanges |= jobCycle;

		RepositoryApi repositorySession;

		// Clearing and reseeding happen under one lock, so synchronized readers never observe the
		// graph in between.
		synchronized (this) {
			addedNodes.clear();
			nodeIndex.clearNodes();
			newNodes.clear();
			pendingNodes.clear();

			GitRepository repository = context.getStatus();
			repositorySession = context.createRepositoryApi();
			refTracker.refresh(repository, repositorySession);
			headInfo = GitConfigSnapshot.forRepository(repository);
			headId = repository.getHead();

			RepositoryHandler repositoryHandler = context.createRepositoryHandler();
			if (mergeEnabled)
				mergeEnabled = headId != null && repositoryHandler.accepts(refDb, headId);

			List mergeIds = repository.getMergeHeads();
			// Merge heads matter only when there are at least two; each one is fetched through a
			// walk from that single id, whose CollectingCallback keeps the commit offered.
			if (mergeIds.size() >= 2) {
				List entries = new ArrayList();
				for (Iterator it = mergeIds.iterator(); it.hasNext(); ) {
					CommitId mergeId = (CommitId) it.next();
					ValueHolder holder = new ValueHolder();
					repositoryHandler.createRepositories(refDb, Collections.singletonList(mergeId), new ArrayList(),
							null, null, null, null, true, mergeEnabled, new CollectingCallback(this, holder), null);

					CommitInfo entry = (CommitInfo) holder.getValue();
					if (entry != null)
						entries.add(entry);
				}

				// The synthetic node has a null commit id, so the index keeps it under the null
				// key. It is dropped from newNodes because no commit will ever fill it, and it
				// links to each merge head's node.
				if (entries.size() >= 2) {
					RefGraphNode synthetic = getOrCreateNode(null, "Merging (not yet committed)");
					newNodes.remove(synthetic);
					for (Iterator it = entries.iterator(); it.hasNext();) {
						CommitInfo entry = (CommitInfo) it.next();
						CommitId objId = entry.getCommitId();
						RefGraphNode node = nodeIndex.findNode(objId);
						// A merge head not yet in the index is first recorded as a full node;
						// getOrCreateNode then returns that same node.
						if (node == null) {
							upsertNode(entry, false);
							node = getOrCreateNode(objId, objId.getName());
							refTracker.removeGroup(node);
						}

						linkNode(synthetic, node);
					}
				}
			}

			if (headId != null) {
				ForcedRef headRef = new ForcedRef(headId, false);
				// A count of 1 with an unforced head id makes the walk stop after the first
				// commit, so at most one result arrives.
				GraphLoadCollector headFilter = new GraphLoadCollector(1, Collections.singletonList(headRef));
				repositoryHandler.createRepositories(refDb, Collections.singletonList(headRef.getId()), new ArrayList(),
						null, null, null, null, true, mergeEnabled, headFilter, null);

				List headGroups = headFilter.getResults();
				Assert.check(headGroups.size() == 0 || headGroups.size() == 1);
				if (headGroups.size() == 1) {
					CommitInfo headGroup = (CommitInfo) headGroups.get(0);
					upsertNode(headGroup, false);
					CommitId headId = headGroup.getCommitId();
					// The loaded commit's id replaces headId; for a root repository it must equal
					// the id read from the repository.
					Assert.check(!refDb.isRoot() || headId.equals(this.headId));
					this.headId = headId;
				}
			}

			// Only a root repository seeds placeholder nodes for every tracked ref head, plus the
			// reflog ids when hadChanges is set.
			if (refDb.isRoot()) {
				for (Iterator it = refTracker.getRefs().iterator(); it.hasNext();) {
					RepoRefs refs = (RepoRefs) it.next();
					CommitId refId = refs.getHead();
					RefGraphNode node = getOrCreateNode(refId, refId.getName());
					refTracker.removeGroup(node);
				}

				if (hadChanges) {
					Set refIds = collectReflogIds(repository);
					for (Iterator it = refIds.iterator(); it.hasNext();) {
						CommitId refId = (CommitId) it.next();
						RefGraphNode node = getOrCreateNode(refId, refId.getName());
						refTracker.removeGroup(node);
					}
				}
			}

			// Stash entries are upserted with stash set, which marks their nodes current.
			updateResult = StashLog.load(repository, repositoryHandler, refDb);
			for (Iterator it = updateResult.getStashEntries().iterator(); it.hasNext();) {
				CommitInfo entry = (CommitInfo) it.next();
				upsertNode(entry, true);
			}
		}
	}

	/**
	 * Runs the walk without holding the model lock; only getHeadId and the final merge of results
	 * synchronize.
	 */
	public void loadMissing(boolean allRecalc, Set toLoad, Set forceLoad, RepositorySession context) throws BaseException {
		RepositoryHandler repositoryHandler = context.createRepositoryHandler();

		if (toLoad.size() > 0) {
			List forcedIds = new ArrayList();
			for (Iterator it = forceLoad.iterator(); it.hasNext();) {
				CommitId objId = (CommitId) it.next();
				forcedIds.add(new ForcedRef(objId, true));
			}

			// Forced ids keep the walk going past the 1000-commit cap until each one has been
			// seen; toLoad is sorted, then HEAD, if known, is moved to the front.
			GraphLoadCollector filter = new GraphLoadCollector(1000, forcedIds);
			List ids = new ArrayList(toLoad);
			Collections.sort(ids);

			CommitId head = getHeadId();
			if (head != null) {
				ids.remove(head);
				ids.add(0, head);
			}

			repositoryHandler.createRepositories(refDb, ids, Collections.EMPTY_LIST,
					null, null, null, null, true, mergeEnabled, filter, new RefUpdateListener(refTracker));

			synchronized (this) {
				Collection results = filter.getResults();
				for (Iterator it = results.iterator(); it.hasNext();) {
					CommitInfo group = (CommitInfo) it.next();
					upsertNode(group, false);
				}
			}

		} else if (refDb.isRoot()) {
			// With nothing to load, a root repository walks again from every known commit id when
			// allRecalc is set, or else from HEAD alone; each start id is forced, so the walk
			// continues until all have been seen.
			List ids = new ArrayList();
			CommitId head = getHeadId();
			if (allRecalc) {
				synchronized (this) {
					for (Iterator it = nodeIndex.getNodes().iterator(); it.hasNext();) {
						RefGraphNode node = (RefGraphNode) it.next();
						CommitId id = node.getCommit();
						// Nodes without a commit id, such as the synthetic merge node, are
						// skipped.
						if (id != null)
							ids.add(id);
					}
				}

			} else if (head != null)
				ids.add(head);

			List updateList = new ArrayList();
			for (Iterator it = ids.iterator(); it.hasNext();) {
				CommitId id = (CommitId) it.next();
				updateList.add(new ForcedRef(id, true));
			}

			GraphLoadCollector filter = new GraphLoadCollector(1000, updateList);
			List load = new ArrayList();
			// Head moves to the front, as in the branch above, so loading starts there.
			if (head != null) {
				ids.remove(head);
				ids.add(0, head);
			}

			load.addAll(ids);
			repositoryHandler.createRepositories(refDb, load, new ArrayList(),
					null, null, null, null, true, mergeEnabled, filter, new RefUpdateListener(refTracker));

			synchronized (this) {
				List results = filter.getResults();
				for (Iterator it = results.iterator(); it.hasNext();) {
					CommitInfo group = (CommitInfo) it.next();
					upsertNode(group, false);
				}
			}
		}
	}

	public synchronized int countNodes() {
		return nodeIndex.countNodes();
	}

	public synchronized RefGraphNode findNode(CommitId commitId) {
		return nodeIndex.findNode(commitId);
	}

	/**
	 * Adds or updates a node for the given commit, and links it to its parent nodes.
	 *
	 * @param group the commit to be recorded as a ref for this node
	 * @param stash whether the commit comes from the stash list
	 */
	private RefGraphNode upsertNode(CommitInfo group, boolean stash) {
		CommitId objId = group.getCommitId();
		RefGraphNode node = getOrCreateNode(objId, objId.getName());

		setRef(node, group);
		newNodes.remove(node);
		// The current flag is never cleared here: it stays set once true, and stash entries always
		// set it.
		setCurrent(node, node.isCurrent() || stash);
		refTracker.removeGroup(node);

		// Parents not yet in the index are created as placeholders and stay in newNodes until
		// their own commit is upserted.
		List parentIds = group.getExplicitParents();
		for (Iterator it = parentIds.iterator(); it.hasNext();) {
			CommitId parentId = (CommitId) it.next();
			RefGraphNode parent = getOrCreateNode(parentId, parentId.getName());
			linkNode(node, parent);
		}

		return node;
	}

	/**
	 * Afterwards to is no longer an unreferenced node, and from no longer lacks an outgoing link.
	 */
	private void linkNode(RefGraphNode from, RefGraphNode to) {
		from.linkTo(to);
		addedNodes.remove(to);
		pendingNodes.remove(from);
	}

	/**
	 * A newly created node enters the index and all three bookkeeping sets; an existing node is
	 * returned unchanged, so the name argument is then ignored.
	 */
	private RefGraphNode getOrCreateNode(@Nullable CommitId commitId, String name) {
		RefGraphNode node = nodeIndex.findNode(commitId);

		if (node == null) {
			node = new RefGraphNode(commitId, name);
			nodeIndex.addNode(node);
			newNodes.add(node);
			pendingNodes.add(node);
			addedNodes.add(node);
		}

		return node;
	}
	
	// Collects the previous (old) ids of all reflog entries of all refs.
	private static Set collectReflogIds(GitRepository refDatabase) throws BaseException {
		Repository repository = refDatabase.getRepository();
		
		Set ids = new HashSet();
		try {
			Map nameRefs = repository.getAllRefs();
			Iterator it = nameRefs.keySet().iterator();
			while (it.hasNext()) {
				String refName = (String) it.next();

				// Reads every ref's reflog; an IOException from JGit is wrapped in a
				// BaseException.
				ReflogReader reader = repository.getReflogReader(refName);
				List entries = reader.getReverseEntries();
				Iterator res = entries.iterator();
				while (res.hasNext()) {
					ReflogEntry unalias = (ReflogEntry) res.next();
					ObjectId old = unalias.getOldId();
					// Entries whose old id equals ObjectId.zeroId() are skipped.
					if (old.equals(ObjectId.zeroId()))
						continue;

					ids.add(new CommitId(old));
				}
			}
		} catch (IOException e) {
			throw new BaseException(e);
		}
		return ids;
	}
}
