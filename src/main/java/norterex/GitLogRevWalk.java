package norterex;

import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;

/**
 * Revision walk over one repository whose commits are GitLogCommit instances.
 */
public final class GitLogRevWalk extends RevWalk {

    public GitLogRevWalk(GitRepository repository) {
        super(repository.getRepository());
    }

    @Override
    protected RevCommit createCommit(AnyObjectId id) {
        return new GitLogCommit(id);
    }
}
