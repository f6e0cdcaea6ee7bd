/*
 * Rebase step that rebases one repository node from an upstream ref onto a target ref. It can also
 * tag a leftover commit and record the ref where RebaseStep checks out and merges afterwards.
 * runStep picks one of three paths depending on whether the upstream or the onto ref is HEAD,
 * resolving HEAD to its work-tree branch first. It always reports the step as handled.
 */
package norterex;

import static norterex.Assert.assertNotNull;
import static norterex.CommitRef.HEAD;

import org.jetbrains.annotations.NotNull;

public final class RebaseCommitStep extends RebaseStep
{
    /**
     * When non-null, this commit is tagged as rebase-remaining-<name> before the rebase.
     */
    private final CommitId remainingCommit;
    private final Titled ontoRef;
    /**
     * If set, the step writes the finish ref into the shared configuration, and RebaseStep then
     * checks that ref out and merges into it.
     */
    private final boolean updateFinishRef;
    private final Titled upstreamRef;
    private final CommitId upstreamCommit;

    /**
     * Builds a plain step from a tree node, with onto as the node's parent path and upstream as
     * its root path, both asserted non-null. It makes no finish ref update, passes no upstream
     * commit and adds no tag.
     */
    public static RebaseCommitStep create(RepositoryNode node, RebaseConfiguration configuration)
    {
        final CommitRef onto = assertNotNull(node.getParentPath());
        final CommitRef upstream = assertNotNull(node.getRootPath());
        return new RebaseCommitStep(node, onto, false, upstream, null, configuration, null);
    }

    public RebaseCommitStep(@NotNull RootedFileLocator repo,
                            @NotNull Titled onto,
                            boolean updateFinishRef,
                            @NotNull Titled upstreamRef,
                            CommitId upstreamCommit,
                            RebaseConfiguration rebaseConfiguration,
                            CommitId endRemaining)
    {
        super(repo, rebaseConfiguration);
        this.remainingCommit = endRemaining;
        this.updateFinishRef = updateFinishRef;
        this.upstreamRef = upstreamRef;
        this.upstreamCommit = upstreamCommit;
        ontoRef = onto;
    }

    @Override
    protected boolean runStep(RepoItem target, RebaseConfiguration rebaseConfiguration, RepositorySession repositoryContext, CommandOutputListener listener) throws BaseException
    {
        logger.info("Rebase " + target + " (" + upstreamRef + "," + upstreamCommit + ") to " + ontoRef + ", tag remaining " + remainingCommit);
        if (remainingCommit != null)
        {
            CommitId tagId = remainingCommit;
            repositoryContext.createRepositoryApi().addTag("rebase-remaining-" + tagId.getName(), new CommitHandle(tagId), false, "added tag during rebase", listener);
        }

        // Only a real CommitRef can become the finish ref; other Titled values leave it untouched.
        if (updateFinishRef && ontoRef instanceof CommitRef)
        {
            rebaseConfiguration.setFinishRef((CommitRef) ontoRef);
        }

        // HEAD is tested as upstream first, so when both refs are HEAD the from-head path is used.
        if (upstreamRef.equals(HEAD))
        {
            rebaseFromHead(repositoryContext, rebaseConfiguration, listener);
        }
        else if (ontoRef.equals(HEAD))
        {
            rebaseOntoHead(repositoryContext, rebaseConfiguration, listener);
        }
        else
        {
            repositoryContext.createGraphLoadListener().rebase(upstreamRef, upstreamCommit, ontoRef, false, listener);
        }
        // Always true, so RebaseStep takes its handled branch and merges the new head into any
        // stored finish ref.
        return true;
    }

    private void rebaseFromHead(RepositorySession repositoryContext, RebaseConfiguration rebaseConfiguration, CommandOutputListener listener) throws BaseException
    {
        GitRepository repoState = repositoryContext.getStatus();
        RepoRefs repoRefs = assertNotNull(repoState.resolveBranch(HEAD));
        CommitRef branch = repoRefs.getWorkTree();

        // Overrides the onto ref that runStep may just have stored and leaves no finish ref, so
        // RebaseStep skips its checkout and merge.
        if (updateFinishRef)
            rebaseConfiguration.setFinishRef(null);

        repositoryContext.createGraphLoadListener().rebase(branch, upstreamCommit, ontoRef, false, listener);
    }

    private void rebaseOntoHead(RepositorySession repositoryContext, RebaseConfiguration rebaseConfiguration, CommandOutputListener listener) throws BaseException
    {
        GitRepository repoState = repositoryContext.getStatus();
        RepoRefs repoRefs = assertNotNull(repoState.resolveBranch(HEAD));
        CommitRef head = repoRefs.getWorkTree();

        // Replaces the finish ref, which runStep may have set to HEAD itself, with the branch that
        // HEAD resolved to.
        if (updateFinishRef)
            rebaseConfiguration.setFinishRef(head);

        // The branch behind HEAD becomes the onto target, while the upstream ref and commit pass
        // through unchanged.
        repositoryContext.createGraphLoadListener().rebase(upstreamRef, upstreamCommit, head, false, listener);
    }
}
