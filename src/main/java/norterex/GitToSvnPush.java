/*
 * Pushes the commits of a Git ref to an SVN branch one at a time. pushChanges checks the working
 * tree and collects the commits reachable from the ref. It works out the SVN remote, branch and
 * base revision from the history's metadata or from the configured remote. pushCommits can first
 * commit a branch creation. It then commits each collected commit's tree against the previous
 * tip's tree, and after each one fetches the new SVN revision back into Git so the next commit is
 * based on it, reconciling local history through mergeIfNeeded when needed. Branch state set
 * during execute is kept in fields and never reset.
 */
package norterex;

import lombok.SneakyThrows;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.lib.CommitBuilder;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevTree;
import org.tmatesoft.svn.core.SVNException;

/**
 * Pushes the commits of a ref to SVN.
 */
public class GitToSvnPush extends AbstractRepoTask {

	private RefName refKind;
	private CommitListener listener;

	private boolean allowEmpty;
	private final MergeHandler handler;
	private Collection commitTargets;
	private int skipCommits;
	private boolean followMerges;
	/**
	 * Commit reported to the listener and used in the final merge: the base commit of the last
	 * range.
	 */
	private CommitHash lastCommitRef;
	private boolean createBranch;
	private BranchBinding newBranch;
	private BranchBinding svnLocation;
	/**
	 * SVN revision the next commit is based on. It comes from history metadata or the remote's
	 * minimum revision, and then from each fetched commit's metadata.
	 */
	private long lastRevision;
	private SvnRemoteConfig svnBranchInfo;
	private SvnRemote branchSession;
	private boolean pushEnabled;
	private SvnUrl ignoreConfig;
	private VcsType remoteSpec;
	private boolean copyProperties;
	private boolean refreshBranch;
	private boolean replaceBranch;
	/**
	 * Revision produced by the latest commit task, and -1 until one has run. While it is -1,
	 * nextCommitRange skips the merge step and syncFromSvn first moves the branch ref to a commit
	 * carrying the tip's tree.
	 */
	private long lastPushedRevision;

	public GitToSvnPush(GitSvnRepository repo, MergeHandler handler) {
		super(repo);
		this.handler = handler;
		lastPushedRevision = -1;
		resetState();
	}

	@Override
	public void execute(TaskProgressMonitor monitor) {
		pushChanges(monitor);

		// Reached only after a push that did not throw; a failure propagates before the listener
		// is called.
		if (listener != null)
			listener.onCommit(svnBranchInfo.getRemoteName(), refKind, lastCommitRef, 0L, true, svnLocation, lastRevision, false);
	}

	@Override
	protected void validate() {
		SvnDiagnostics.requireNonNull(refKind);
		SvnDiagnostics.check(refKind != RefName.NO_REF);
		if (createBranch)
			SvnDiagnostics.requireNonNull(newBranch);
		SvnDiagnostics.requireNonNull(handler);

		// By default only the pushed ref is handed to the history rewriter.
		if (commitTargets == null)
			commitTargets = Collections.singleton(refKind);

		// Skipping commits is allowed only when following merges.
		if (!followMerges)
			SvnDiagnostics.assertEqual(0, skipCommits);
	}

	public void setRefKind(RefName refName) {
		refKind = refName;
	}

	public void setNewBranch(BranchBinding location) {
		newBranch = location;
	}

	public void setListener(CommitListener commitListener) {
		listener = commitListener;
	}

	public void setCreateBranch(boolean value) {
		createBranch = value;
	}

	public void setReplaceBranch(boolean enabled) {
		replaceBranch = enabled;
	}

	public void setFollowMerges(boolean value) {
		followMerges = value;
	}

	public void setRemoteSpec(VcsType spec) {
		remoteSpec = spec;
	}

	public void setRefreshBranch(boolean value) {
		refreshBranch = value;
	}

	public void setCommitTargets(Collection value) {
		commitTargets = value;
	}

	public void setSkipCommits(int value) {
		skipCommits = value;
	}

	private void resetState() {
		pushEnabled = true;
		// No setter changes allowEmpty, pushEnabled or copyProperties, so they keep these values
		// for every run.
		allowEmpty = false;
		newBranch = null;
		copyProperties = false;
		listener = null;
		createBranch = false;
		replaceBranch = false;
		followMerges = false;
		remoteSpec = null;
		refreshBranch = false;
		skipCommits = 0;
	}

	@SneakyThrows
	private void pushChanges(TaskProgressMonitor monitor) {
		final CommitHash headTarget = repo.resolveCommit(refKind);
		final CommitHash oldHead = repo.resolveCommit(RefName.HEAD_REF);
		final PushTarget backup = repo.resolveRef(RefName.HEAD_REF);
		final boolean sameCommit = headTarget.equals(oldHead);
		// Fails before anything is sent if the working tree has local changes against HEAD.
		if (!allowEmpty) {
			checkCleanWorkingTree(oldHead);
		}

		CommitRange range;
		try {
			range = collectCommits(headTarget);
		} catch (IOException e) {
			throw AppException.wrap(e);
		}

		try {

			try {
				pushCommits(range, monitor);
			} catch (SVNException e) {
				throw AppException.wrap(e);
			} catch (IOException e) {
				throw AppException.wrap(e);
			}
		} finally {
			// Runs after both success and failure. When backup.hasCommit() is false, the saved ref
			// is merged back and HEAD is restored from it.
			if (backup != null)
				try {
					// mergeRef may throw IOException without declaring it
					if (false) {
						throw (IOException) null;
					}
					if (!backup.hasCommit()) {
						handler.mergeRef(repo, backup, true);
						RefUpdateOperation.applyResult(repo, RefName.HEAD_REF, backup);
					}
				} catch (IOException e) {
					throw AppException.wrap(e);
				}
		}
	}

	/**
	 * Rejects the push, naming the first changed path found against the given commit, and
	 * otherwise hands that commit to the merge handler.
	 */
	private void checkCleanWorkingTree(CommitHash history) throws AppException {
		final String changedPath = CommitUtils.findChangedPath(repo, history);
		if (changedPath != null) {
			throw new AppException("Working tree has local modifications in '" + changedPath + "'.");
		}

		handler.mergeCommit(repo, history);
	}

	/**
	 * The first skipCommits commits from the log are dropped, and the rest are kept in log order.
	 */
	private CommitRange collectCommits(CommitHash logStart) throws AppException, IOException {
		final CommitHistory history = repo.getHistory(logStart);

		int toSkip = 0;
		final List commits = new ArrayList();
		final LogIterator it = history.open();
		while (it.hasNext()) {
			final RevCommit commit = (RevCommit) it.next();
			if (toSkip < skipCommits) {
				++toSkip;
				continue;
			}
			commits.add(commit);
		}

		final RevCommit baseCommit;
		// With no SVN-linked commit in the history, the remote must be given explicitly. The push
		// then starts from the remote's minimum revision with no branch location.
		if (history.isCommitMissing()) {
			baseCommit = null;

			if (remoteSpec == null)
				throw new AppException("All history consists of local commits, don't know remoteId and branch where to send commits.");
			selectRemoteBranch();
		} else {
			baseCommit = history.getCommit();
			if (hasNoBranch()) {
				setBranchFromRange(history);
			} else {
				// Branch fields are never cleared, so a second execute on the same instance is
				// refused here.
				throw new UnsupportedOperationException();
			}
		}

		// Base and tip both start at the history's boundary commit, or null when it is missing.
		return new CommitRange(commits, baseCommit, baseCommit);
	}

	private void selectRemoteBranch() throws AppException {
		svnBranchInfo = repo.getSvnConfig().getRemote(remoteSpec);
		branchSession = repo.createFetcher(svnBranchInfo);
		if (!refreshBranch)
			branchSession.syncUuid();
		svnLocation = null;
		if (ignoreConfig == null)
			ignoreConfig = branchSession.getRootUrl();
		lastRevision = branchSession.getMinRevision();
	}

	private boolean hasNoBranch() {
		return branchSession == null && svnBranchInfo == null && svnLocation == null;
	}

	private void setBranchFromRange(CommitHistory history) {
		svnLocation = history.getBranch();
		svnBranchInfo = history.getRemote();
		branchSession = repo.createFetcher(svnBranchInfo);

		if (ignoreConfig == null)
			ignoreConfig = branchSession.getRootUrl();

		// A request to create the branch the history already lives on is dropped unless the branch
		// is being replaced.
		if (svnLocation.equals(newBranch) && !replaceBranch) {
			newBranch = null;
			createBranch = false;
		}

		lastRevision = history.getRevisionNumber();
	}

	private void pushCommits(CommitRange commitRange, TaskProgressMonitor monitor) throws SVNException, IOException {
		// newBranch is non-null here: validate requires it together with createBranch, and
		// setBranchFromRange clears both together.
		if (createBranch && isBranchChanged()) {
			monitor.onDone();
			commitRange = createBranchFirst(commitRange, monitor);
		}

		RevCommit commit;
		while (commitRange.commits.isEmpty() == false) {
			monitor.onDone();
			// The previous tip's tree is the diff base, and it is null when there is no tip. The
			// list is consumed from its end.
			final RevTree parentTree = commitRange.tip != null ? commitRange.tip.getTree() : null;
			commit = (RevCommit) commitRange.commits.get(commitRange.commits.size() - 1);
			try {
				commitToSvn(parentTree, commit.getTree(), monitor, commit.getFullMessage(), buildMergeInfo(commit));
			} catch (TreeApplyException e) {
				lastCommitRef = CommitHash.of(commitRange.baseCommit);
				mergeIfNeeded(commitRange.tip, lastCommitRef);
				throw e;
			}
			// The pushed commit becomes the tip, and nextCommitRange fetches its SVN revision and
			// may replace the remaining list.
			commitRange = nextCommitRange(new CommitRange(commitRange.commits.subList(0, commitRange.commits.size() - 1), commitRange.baseCommit, commit));
		}

		lastCommitRef = CommitHash.of(commitRange.baseCommit);
		mergeIfNeeded(commitRange.tip, lastCommitRef);
	}

	/**
	 * Merge info is computed only when following merges; otherwise the commit task gets null.
	 */
	private MergeInfo buildMergeInfo(RevCommit current) {
		if (!followMerges)
			return null;
		final MergeInfoCalculator calc = new MergeInfoCalculator(repo, branchSession, svnLocation, CommitHash.of(current));
		return calc.getMergeInfo();
	}

	private boolean isBranchChanged() {
		return !newBranch.equals(svnLocation) || replaceBranch;
	}

	/**
	 * Example message: "Created branch /x from /y:42" when the patterns are x and y and
	 * lastRevision is 42; the ":42" part is left out when lastRevision is -1.
	 */
	private CommitRange createBranchFirst(CommitRange commitRange, TaskProgressMonitor monitor) {
		final StringBuilder commitMessage = new StringBuilder();
		if (replaceBranch) {
			commitMessage.append("Created or replaced");
		} else {
			commitMessage.append("Created");
		}
		commitMessage.append(" branch /").append(newBranch.getLocalPattern());
		if (svnLocation != null) {
			commitMessage.append(" from /").append(svnLocation.getLocalPattern());
			if (lastRevision != -1)
				commitMessage.append(':').append(lastRevision);
		}

		// both trees are zero ids, so no content changes are sent
		commitToSvn(ObjectId.zeroId(), ObjectId.zeroId(), monitor, commitMessage.toString(), null);

		// Fetches the branch creation back from SVN before the first content commit.
		return nextCommitRange(commitRange);
	}

	/**
	 * Returns the range to continue with after a commit. The fetched SVN commit becomes the base
	 * and the pushed commit stays the tip in three cases: both commits are roots, or both have one
	 * parent with the new parent equal to the base, equal trees and a next commit that is not a
	 * merge, or no revision has been pushed yet. Otherwise mergeIfNeeded rebuilds the remaining
	 * list from the ref.
	 */
	private CommitRange nextCommitRange(CommitRange cr) {
		final RevCommit tip = cr.tip;
		if (tip == null)
			return cr;
		final RevCommit baseCommit;
		// Without a base, a tip with a single parent uses that parent; merges and roots get null.
		if (cr.baseCommit != null)
			baseCommit = cr.baseCommit;
		else
			baseCommit = tip.getParents().length == 1 ? tip.getParents()[0] : null;

		final CommitHash newCommitRef = syncFromSvn(tip);
		final RevCommit newTip = repo.parseCommit(newCommitRef);

		final RevCommit tipParents[] = tip.getParents();
		final RevCommit newParents[] = newTip.getParents();
		if (tipParents.length == 0 && newParents.length == 0)
			return new CommitRange(cr.commits, newTip, tip);

		if (tipParents.length == 1 && newParents.length == 1
				&& newParents[0].equals((Object) baseCommit)
				&& tip.getTree().equals(newTip.getTree())
				&& (cr.commits.size() < 1
				|| ((RevCommit) cr.commits.get(cr.commits.size() - 1)).getParentCount() < 2))
			return new CommitRange(cr.commits, newTip, tip);

		if (lastPushedRevision == -1)
			return new CommitRange(cr.commits, newTip, tip);

		// The rebuilt list replaces the remaining commits, and both base and tip move to the
		// fetched commit.
		final List range = mergeIfNeeded(tip, newCommitRef);
		return new CommitRange(range, newTip, newTip);
	}

	@SneakyThrows
	private CommitHash syncFromSvn(RevCommit tip) {
		// Before any revision has been pushed, the branch ref is moved to a commit that copies the
		// ref's current commit but carries the tip's tree.
		if (lastPushedRevision == -1) {
			final RevTree parentTree = tip.getTree();
			final CommitHash parent = repo.resolveCommit(svnLocation.toRef());
			final CommitHash branchStart = buildTreeCommit(parent, parentTree);
			new RefUpdateOperation(repo, svnLocation.toRef(), branchStart).run(TaskProgressMonitor.NO_OP);
		}

		final RemoteSyncTask sync = new RemoteSyncTask(repo, svnBranchInfo.getRemoteName(), handler);
		sync.setStartRevision(-1L);
		if (lastPushedRevision != -1) {
			sync.configureSource(svnLocation, CommitHash.of(tip.getTree()), lastPushedRevision);
			// For a merge tip, the parents after the first are passed as filter paths.
			if (followMerges && tip.getParentCount() > 1) {
				final List merges = new ArrayList(tip.getParentCount() - 1);
				final RevCommit[] parents = tip.getParents();
				for (int i = 1, size = parents.length; i < size; ++i) {
					merges.add(CommitHash.of(parents[i]));
				}

				sync.setFilterPaths(merges);
			}
			sync.setCheckoutOnly(false);
		}
		sync.setNoTraversal(true);
		sync.runWithFlush(TaskProgressMonitor.NO_OP);

		// The fetched head's metadata supplies the revision the next commit is based on.
		final CommitHash updatedBranch = repo.resolveCommit(svnLocation.toRef());
		if (updatedBranch == null)
			throw new AppException("Ref " + svnLocation.toRef() + " doesn't exist as it expected");

		final String fullMessage = repo.parseCommit(updatedBranch).getFullMessage();
		if (fullMessage == null)
			throw new AppException("Fetched commit without metadata: BUG");

		lastRevision = MetadataCodec.DEFAULT.parseMetadata(fullMessage).getRevision();
		return updatedBranch;
	}

	/**
	 * Writes a commit built from the given commit's fields with only the tree replaced.
	 */
	private CommitHash buildTreeCommit(CommitHash parentId, ObjectId treeId) {
		final CommitBuilder branchStartBuilder = CommitUtils.toCommitBuilder(repo.parseCommit(parentId));
		branchStartBuilder.setTreeId(treeId);
		return repo.writeCommit(branchStartBuilder);
	}

	private void commitToSvn(ObjectId parentId, ObjectId currentId, TaskProgressMonitor monitor, String message, MergeInfo info) {
		final SvnCommitTask task = new SvnCommitTask(repo, branchSession, parentId, currentId, svnLocation, lastRevision);
		task.setCopyFrom(newBranch);
		task.setCommitMessage(message);
		task.setAbortOnNoChange(pushEnabled);
		task.setSvnUrl(ignoreConfig);
		task.setRetryOnConflict(copyProperties);
		task.setCopy(createBranch);
		task.setAllowExisting(replaceBranch);
		task.setMergeInfo(info);
		if (replaceBranch)
			task.setCopyRevision(lastRevision);
		task.runWithFlush(monitor);

		// A pending branch creation happens only with the first commit. Afterwards the new branch
		// is the target location and later commits no longer copy.
		if (newBranch != null) {
			svnLocation = newBranch;
			newBranch = null;
			createBranch = false;
		}

		lastPushedRevision = task.getNewRevision();
	}

	@SneakyThrows
	private List mergeIfNeeded(RevCommit tip, CommitHash newCommitRef) {
		if (newCommitRef == null) {
			return collectHistory(repo, refKind);
		}

		if (!followMerges)
			return applyCommit(tip, newCommitRef);

		if (newCommitRef.getId().equals(tip)) {
			return collectHistory(repo, refKind);
		}

		RevCommit previous = null;
		boolean first = true;
		// first stays true only if the tip is not found in the ref's history.
		final LogIterator it = repo.getHistoryForRef(refKind).open();
		while (it.hasNext()) {
			final RevCommit commit = (RevCommit) it.next();
			if (commit.toObjectId().equals(tip)) {
				first = false;
				break;
			}
			previous = commit;
		}

		final HistoryRewriter rewriter = new HistoryRewriter(repo, CommitHash.of(newCommitRef.getId().equals(tip) ? previous : tip), newCommitRef, first, handler);
		rewriter.setSelectedRefs(commitTargets);
		rewriter.run(TaskProgressMonitor.NO_OP);
		// A failed rewrite aborts the push.
		if (rewriter.getState().isFailed())
			throw new AppException("Unable to merge");

		return collectHistory(repo, refKind);
	}

	/**
	 * For a ref other than HEAD, the handler first moves to that ref's commit and merges from the
	 * tip to the fetched commit. The ref is then pointed at the resulting HEAD commit.
	 */
	private List applyCommit(RevCommit tip, CommitHash newCommitRef) throws AppException {
		final CommitHash tipRef = tip == null ? null : CommitHash.of(tip);
		if (refKind != RefName.HEAD_REF) {
			handler.mergeRef(repo, new PushTarget(repo.resolveCommit(refKind)), true);
		}

		handler.mergeCommits(repo, tipRef, newCommitRef);

		if (refKind != RefName.HEAD_REF) {
			RefUpdateOperation.updateRef(repo.getRepository(), refKind, repo.resolveCommit(RefName.HEAD_REF), false);
		}

		return collectHistory(repo, refKind);
	}


	/**
	 * Re-reads the ref's history with the same skipCommits rule as collectCommits.
	 */
	private List collectHistory(GitSvnRepository repo, RefName logStart) {
		final CommitHistory history = repo.getHistory(repo.resolveCommit(logStart));

		int toSkip = 0;
		final List commits = new ArrayList();
		final LogIterator it = history.open();
		while (it.hasNext()) {
			final RevCommit commit = (RevCommit) it.next();
			if (toSkip < skipCommits) {
				++toSkip;
				continue;
			}
			commits.add(commit);
		}

		return commits;
	}
}
