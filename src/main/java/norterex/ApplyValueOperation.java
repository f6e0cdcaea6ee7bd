/*
 * Runs the git runner's remote command with the stored path for each repository path in a group,
 * then reports that path at infinite depth and the root at immediate depth.
 */
package norterex;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class ApplyValueOperation extends TargetGroupingExecutor {
  @NotNull private final String path;

  public ApplyValueOperation(Collection targets, @NotNull String path) {
    super(targets);
    this.path = path;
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
    GitProcessRunner runner = context.createGitProcessRunner();
    Iterator iterator = new RepoPathIterator(keys, jobContext);

    while (iterator.hasNext()) {
      RepoPath key = (RepoPath) iterator.next();
      runner.executeRemote(key, this.path, listener);
      handler.writeItem(key, Depth.INFINITY);
      // The root is reported again after every path, not once per group.
      handler.writeItem(RepoPath.ROOT, Depth.IMMEDIATES);
    }
  }
}
