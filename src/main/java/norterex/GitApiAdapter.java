/*
 * Adapts MergeCallbacks to the MergeHandler interface, passing the repository's work tree to each
 * merge instead of the repository object.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GitApiAdapter implements MergeHandler {
	private final MergeCallbacks delegate;

	public GitApiAdapter(MergeCallbacks delegate) {
		this.delegate = delegate;
	}

	@Override
	public boolean canMerge(GitSvnRepository repo, String upstreamRef, String sourceBranch) {
		// canMerge is the only method that passes the repository object itself through.
		return delegate.canMerge(repo, upstreamRef, sourceBranch);
	}

	@Override
	public void mergeCommits(GitSvnRepository repo, CommitHash ours, CommitHash theirs) throws AppException {
		// The repository is closed before the delegate works on the work tree, and closed again
		// after the delegate returns.
		repo.closeRepository();
		delegate.mergeCommits(repo.getLayout().getWorkTree(), ours, theirs);
		repo.close();
	}

	@Override
	public void mergeRef(GitSvnRepository repo, @NotNull PushTarget target, boolean onlyActiveBindings) throws AppException {
		repo.closeRepository();
		delegate.mergeRef(repo.getLayout().getWorkTree(), target, onlyActiveBindings);
		repo.close();
	}

	@Override
	public void mergeCommit(GitSvnRepository repo, CommitHash target) throws AppException {
		// Unlike the other merge methods, this one does not close the repository first.
		delegate.mergeCommit(repo.getLayout().getWorkTree(), target);
	}

	@Override
	public void mergeAll(GitSvnRepository ourTarget, List bindings) throws AuthFailureException {
		ourTarget.closeRepository();
		delegate.mergePaths(ourTarget.getLayout().getWorkTree(), bindings);
		ourTarget.close();
	}
}
