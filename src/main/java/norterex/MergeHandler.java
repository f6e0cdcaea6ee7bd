package norterex;

/**
 * Context-based merge operations, plus mergeAll and the canMerge check.
 */
public interface MergeHandler extends Merger2, FileCheck {

	public void mergeCommits(RepoContext repo, CommitHash target, CommitHash source) throws AppException;

	public void mergeRef(RepoContext repo, PushTarget status, boolean rebase) throws AppException;

	public void mergeCommit(RepoContext repo, CommitHash commit) throws AppException;

}
