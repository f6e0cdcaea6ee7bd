/*
 * JGit revision filter that keeps a commit only if its message metadata names a repository root
 * mapped to a remote that has both a ref and repository info. Unparseable metadata just rejects
 * the commit, but a failed remote lookup stops the whole walk.
 */
package norterex;

import java.io.IOException;

import org.eclipse.jgit.errors.StopWalkException;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.revwalk.filter.RevFilter;

public class ContextCommitFilter extends RevFilter {

  private final GitSvnRepository contextFactory;

  public ContextCommitFilter(GitSvnRepository contextFactory) {
    this.contextFactory = contextFactory;
  }

  @Override
  public boolean include(RevWalk walk, RevCommit commit) throws IOException {
    walk.parseBody(commit);
    String message = commit.getFullMessage();
    CommitLocation context;
    try {
      // parseMetadata may throw ConfigException without declaring it
      if (false) {
        throw (ConfigException) null;
      }
      context = MetadataCodec.DEFAULT.parseMetadata(message);
    } catch (ConfigException e) {
      return false;
    }
    SvnUrl rootUrl = context.getReposRoot();
    RemoteRefPair remote;
    try {
      // findRemoteForPath may throw AppException without declaring it
      if (false) {
        throw (AppException) null;
      }
      remote = contextFactory.findRemoteForPath(rootUrl);
    } catch (AppException e) {
      throw StopWalkException.INSTANCE;
    }
    return remote != null && remote.getRef() != null
        && remote.getRepoInfo() != null;
  }

  @Override
  public RevFilter clone() {
    return this;
  }

}
