/*
 * Resolves a Git commit for a branch binding at a given SVN revision, merges it into the work tree
 * through the MergeHandler, and then moves refs to it. checkoutRevision must run before execute,
 * because only checkoutRevision sets targetRevision. execute then merges that commit and,
 * depending on the flags, points the master ref and HEAD at it.
 */
package norterex;

import lombok.SneakyThrows;

import org.eclipse.jgit.lib.ObjectId;

public class CheckoutTask extends AbstractRepoTask {
	private final MergeHandler remoteApi;
	private CommitHash targetRevision;
	private boolean syncRemote;
	private boolean syncLocal;

	public CheckoutTask(GitSvnRepository repo, MergeHandler remoteApi) {
		super(repo);
		this.remoteApi = remoteApi;
		initFlags();
	}

	@Override
	protected void execute(TaskProgressMonitor monitor) {
		checkout(targetRevision);
		// The ref updates run after the merge and use a no-op monitor, so they report no progress.
		if (syncRemote)
			new RefUpdateOperation(repo, RefName.MASTER_REF, targetRevision).run(TaskProgressMonitor.NO_OP);
		if (syncLocal)
			new RefUpdateOperation(repo, RefName.HEAD_REF, targetRevision).run(TaskProgressMonitor.NO_OP);
	}

	@Override
	protected void validate() {
		SvnDiagnostics.requireNonNull(remoteApi);
	}

	public void setSyncRemote(boolean syncRemote) {
		this.syncRemote = syncRemote;
	}

	public void checkoutRevision(BranchBinding sourceBranch, long svnRevision) throws AppException {
		RefName sourceRef = sourceBranch.toRef();
		CommitHistory history = repo.getHistoryForRef(sourceRef);
		history.selectRemote();
		long historyRevision = history.countCommits();
		if (history.getRemote() == null || history.getBranch() == null)
			throw new AppException("Cannot find remote for " + sourceRef);
		SvnRemote remote = repo.createFetcher(history.getRemote());
		long preferedRevision = -1;
		// A value of -1 requests no particular revision, so the remote's minimum revision is used
		// as the requested one.
		if (svnRevision == -1) {
			preferedRevision = remote.getMinRevision();
			svnRevision = preferedRevision;
		}
		// For example, with 40 commits in the history and revision 55 requested, this branch runs;
		// it succeeds only if the minimum revision is at least 55, and then the history's own
		// commit becomes the target.
		if (history.isCommitMissing() || historyRevision < svnRevision) {
			if (preferedRevision == -1)
				preferedRevision = remote.getMinRevision();
			if (preferedRevision < svnRevision)
				throw new AppException("Cannot find revision " + svnRevision + " in the branch " + sourceRef + " history");
			targetRevision = CommitHash.of(history.getCommit());
		} else {
			CommitIndex index = remote.createBranch(history.getBranch().toRef());
			ObjectId id = svnRevision != -1 ? index.findCommitAt(svnRevision, true) : index.getHead();
			if (id == null)
				throw new AppException("Cannot find commit by revision " + svnRevision);
			targetRevision = CommitHash.of(id);
		}
	}

	@SneakyThrows
	private void checkout(CommitHash targetId) {
		remoteApi.mergeRef(repo, new PushTarget(targetId), true);
	}

	/**
	 * syncLocal has no setter in this class, so HEAD is always updated.
	 */
	private void initFlags() {
		syncRemote = false;
		syncLocal = true;
	}
}
