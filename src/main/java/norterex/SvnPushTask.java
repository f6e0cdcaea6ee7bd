/*
 * Collects local branches, then pushes them to their SVN remotes in one run. The add methods queue
 * RefNames, some first linking or checking remote tracking. execute validates the queue and
 * resolves HEAD's remote and layout. It then rejects two locals aimed at one SVN branch, records a
 * layout and remote per branch in configs, and hands everything to PushPlanner. The planner calls
 * back resolveRemote, which builds a GitToSvnPush per branch from configs and the flags set by
 * setForced and setCreateBranch.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.revwalk.RevCommit;

public class SvnPushTask extends AbstractRepoTask implements RemoteResolver {

	/**
	 * Local branches in the order queued. Nothing filters duplicates here, so a branch queued
	 * twice is rejected in execute.
	 */
	private final List branches;
	/**
	 * Filled by execute with one PendingRefUpdate per queued branch, then read by resolveRemote.
	 */
	private final Map configs;
	private final MergeHandler merger;

	private boolean forced;
	private boolean createBranch;
	/**
	 * False until the first resolveRemote call; it is passed as the refresh flag, so only the
	 * first push built gets false.
	 */
	private boolean configured;

	private BranchBinding headLayout;
	private VcsType headRef;
	/**
	 * Set by addUpTo; when present, pushAll calls pushSteps with only this entry instead of push.
	 */
	private PendingPush upTo;

	private CommitListener commitListener;
	private boolean checkOnly;

	public SvnPushTask(GitSvnRepository repo, MergeHandler merger) {
		super(repo);
		this.merger = merger;

		branches = new ArrayList();
		configs = new HashMap();
		resetFlags();
	}

	protected void execute(TaskProgressMonitor monitor) {
		try {
			// Order matters: resolveHead must fill headLayout before checkDuplicateTargets and the
			// loop below read it for HEAD.
			validateNotHead();
			resolveHead();
			checkDuplicateTargets();

			for (Iterator i = branches.iterator(); i.hasNext();) {
				RefName branch = (RefName) i.next();

				VcsType remoteName;

				BranchBinding layout;
				SvnConfig config = repo.getSvnConfig();
				// A named branch takes its layout from the refspec of the remote configured for
				// its SVN branch name. A missing remote config or refspec aborts with AppException
				// before anything is pushed.
				if (!branch.equals(RefName.HEAD_REF)) {
					RefName svnBranch = repo.findSvnBranchName(branch);
					remoteName = repo.getRemoteForRef(branch);

					SvnRemoteConfig remoteConfig = config.getRemote(remoteName);
					if (remoteConfig == null) {
						throw new AppException("Bad config");
					}
					layout = remoteConfig.getRefSpecs().findSpecFor(svnBranch);
					if (layout == null) {
						throw new AppException("Bad layout");
					}
				} else {
					layout = headLayout;
					remoteName = headRef;
				}
				configs.put(branch, new PendingRefUpdate(layout, remoteName));
			}
			pushAll(monitor);
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	protected void validate() {
		SvnDiagnostics.requireNonNull(merger);
	}

	/**
	 * Called by PushPlanner, which pushAll gives this task as resolver; ref must be a queued
	 * branch so that configs holds an entry for it.
	 */
	public GitToSvnPush resolveRemote(RefName ref) {
		PendingRefUpdate pending = (PendingRefUpdate) configs.get(ref);

		GitToSvnPush push = new GitToSvnPush(repo, merger);
		push.setNewBranch(pending.ref);
		push.setCreateBranch(createBranch);
		push.setReplaceBranch(forced);
		push.setRemoteSpec(pending.store);
		push.setCommitTargets(branches);
		push.setListener(commitListener);
		push.setRefreshBranch(configured);
		push.setFollowMerges(checkOnly);

		// Example: with three queued branches, the first push built gets refresh false and the
		// next two get true.
		configured = true;

		return push;
	}

	public void run(TaskProgressMonitor monitor) {
		super.run(monitor);
	}

	public void setForced(boolean value) {
		forced = value;
	}

	public void setCreateBranch(boolean value) {
		createBranch = value;
	}

	public void addBranch(RefName branch) {
		try {
			// HEAD is queued without checks; any other branch must already have a remote branch,
			// or AppException is thrown.
			if (!branch.equals(RefName.HEAD_REF)) {

				boolean hasTrack = repo.hasRemoteBranch(branch);
				if (!hasTrack) {
					throw new AppException("Branch '" + branch + "' has not been configured yet.");
				}
			}
			branches.add(branch);
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	public void addTrackedBranch(RefName branch) throws AppException {
		// A ref that is neither HEAD nor a branch, such as a commit id, limits the push of HEAD's
		// branch instead of being queued itself.
		if (!branch.isHeadOrBranch()) {
			addUpTo(branch.getName());
			return;
		}
		if (!branch.equals(RefName.HEAD_REF)) {
			if (!repo.hasRemoteBranch(branch)) {
				// An untracked branch first gets its tracking derived from history, whereas
				// addBranch rejects it.
				repo.updateBranchFromHistory(branch);
			}
		}
		branches.add(branch);
	}

	/**
	 * A commit id pushes the current branch only up to that commit: the later commits are skipped.
	 */
	private void addUpTo(String commit) throws AppException {
		RefName branch = repo.resolveRef(RefName.HEAD_REF).getBranch();
		// skip counts the commits the history iterator yields before the one whose id equals
		// commit. If it yields A, B, C and commit names C, skip is 2.
		int skip = 0;
		for (LogIterator it = repo.getHistoryForRef(branch).open(); !((RevCommit) it.next()).name().equals(commit); skip++);
		addTrackedBranch(branch);
		// Only one limit is kept; a later commit id replaces an earlier one.
		upTo = new PendingPush(branch, skip);
	}

	public void addBranchAt(RefName local, String remoteAt) throws AppException {
		// When the branch already has a remote branch, nothing happens and this call does not
		// queue it.
		if (!repo.hasRemoteBranch(local)) {
			addTrackingBranch(local, remoteAt);
		}
	}

	public void addTrackingBranch(RefName local, String remoteName) throws AppException {
		// HEAD is queued without linking. Any other branch is linked to the remote found from its
		// history, with remoteName passed along.
		if (!local.equals(RefName.HEAD_REF)) {
			SvnRemoteConfig remoteBranch = findRemoteBranch(local);
			if (remoteBranch == null) {
				throw new AppException("Cannot lookup remote branch for local: " + local);
			}
			VcsType remote = remoteBranch.getRemoteName();
			repo.linkBranch(local, remote, remoteName);
		}

		branches.add(local);
	}

	private void pushAll(TaskProgressMonitor monitor) {
		PushPlanner planner = new PushPlanner(repo, branches);
		if (upTo != null)
			planner.pushSteps(Collections.singletonList(upTo), this, monitor);
		else
			planner.push(this, monitor);
	}

	private void resetFlags() {
		forced = false;
		createBranch = false;
		configured = false;
	}

	private void validateNotHead() throws AppException {
		if (forced || createBranch) {
			if (branches.contains(RefName.HEAD_REF)) {
				throw new AppException("Replacing existing commit with HEAD or creating branch from HEAD is not allowed");
			}
		}
	}

	private void resolveHead() throws AppException {
		if (branches.contains(RefName.HEAD_REF)) {
			CommitHistory history = repo.getHistoryForRef(RefName.HEAD_REF);
			// Commits are counted before the missing-commit and remote queries are read, as in
			// findRemoteBranch.
			history.countCommits();
			SvnRemoteConfig remoteBranch = history.getRemote();

			if ((!history.isCommitMissing()) && (remoteBranch != null)) {
				headRef = remoteBranch.getRemoteName();
				headLayout = history.getBranch();
			} else {
				throw new AppException("Cannot derive tracking branch for HEAD from the history");
			}
		}
	}

	private void checkDuplicateTargets() throws AppException {
		Map svnBranches = new HashMap();
		RefName localBranch;
		for (Iterator i = branches.iterator(); i.hasNext();) {
			localBranch = (RefName) i.next();
			RefName branch;
			// HEAD's target comes from the layout stored by resolveHead; every other branch uses
			// its tracked SVN branch name as the map key.
			if (localBranch != RefName.HEAD_REF) {
				branch = repo.findSvnBranchName(localBranch);
			} else {
				branch = headLayout.toRef();
			}
			if (branch == null) {
				throw new AppException("Cannot push branch " + localBranch + " that doesn't track any remote branch");
			}
			RefName duplicate = (RefName) svnBranches.get(branch);
			if (duplicate != null) {
				throw new AppException("Pushing of two local branches " + localBranch + " and " + duplicate
						+ " that track the same remote branch " + branch + " is not allowed in a single push operation");
			}
			svnBranches.put(branch, localBranch);
		}
	}

	private SvnRemoteConfig findRemoteBranch(RefName branch) throws AppException {
		CommitHistory history = repo.getHistoryForRef(branch);
		history.countCommits();
		// Null when history has no commit to derive from. getRemote may also return null, which
		// addTrackingBranch reports as AppException.
		if (history.isCommitMissing()) {
			return null;
		}
		SvnRemoteConfig svnConfig = history.getRemote();
		return svnConfig;
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
