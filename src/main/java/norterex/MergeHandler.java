/*
 * Merge operations bound to a GitSvnRepository, combined with list merging and the FileCheck test;
 * RepositoryFacade shares one instance with its tasks.
 */
package norterex;

public interface MergeHandler extends CommitListMerger, FileCheck {

	public void mergeCommits(GitSvnRepository repo, CommitHash target, CommitHash source) throws AppException;

	public void mergeRef(GitSvnRepository repo, PushTarget status, boolean rebase) throws AppException;

	public void mergeCommit(GitSvnRepository repo, CommitHash commit) throws AppException;

}
