/*
 * Fetches each repository path in a group with the git runner. After each fetch it reports the
 * path at EMPTY depth and the root at IMMEDIATES depth, so the root is reported once per path.
 */
package norterex;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class SubmoduleSyncOperation extends TargetGroupingExecutor {
  public SubmoduleSyncOperation(Collection targets) {
    super(targets);
  }

  @Override
  protected void executeGroup(
      List keys,
      RepositorySession context,
      CommandOutputListener listener,
      ResultWriter handler,
      StatusSink jobContext,
      JobOptions options)
      throws BaseException {
    GitProcessRunner gitRunner = context.createGitProcessRunner();
    Iterator paths = new RepoPathIterator(keys, jobContext);

    while (paths.hasNext()) {
      RepoPath path = (RepoPath) paths.next();
      gitRunner.fetch(path, listener);
      handler.writeItem(path, Depth.EMPTY);
      handler.writeItem(RepoPath.ROOT, Depth.IMMEDIATES);
    }
  }
}
