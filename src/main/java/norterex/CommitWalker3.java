package norterex;

import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;

/**
 * Revision walk over one repository whose commits are GitLogCommit instances.
 */
public final class CommitWalker3 extends RevWalk {

    public CommitWalker3(GitRepository repository) {
        super(repository.getRepository());
    }

    @Override
    protected RevCommit createCommit(AnyObjectId id) {
        return new GitLogCommit(id);
    }
}
