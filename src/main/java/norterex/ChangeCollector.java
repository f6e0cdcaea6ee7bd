/*
 * Commit callback for an SVN push: each reported ref is queued on the push task only when the
 * repository model has a remote branch for it, and every other argument is ignored.
 */
package norterex;

class ChangeCollector
implements CommitListener
{
	final GitSvnRepository repositoryModel;
	final SvnPushTask push;
	final SvnIntegration integration;

	ChangeCollector(SvnIntegration integration, GitSvnRepository repositoryModel, SvnPushTask push)
	{
		this.integration = integration;
		this.repositoryModel = repositoryModel;
		this.push = push;
	}

	public void onCommit(VcsType vcsType, RefName ref, CommitHash commit, long number, boolean flag, BranchBinding binding, long otherNumber, boolean otherFlag)
	{
		if (this.repositoryModel.hasRemoteBranch(ref))
		{
			this.push.addBranch(ref);
		}
	}
}
