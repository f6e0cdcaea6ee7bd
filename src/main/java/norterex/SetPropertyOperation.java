/*
 * Sets the stored URL on each repository path in a group. Paths for which the loaded submodule
 * states have a directory go through the SVN operations, using the URL parsed as an encoded SVN
 * URL. All other paths go through the git runner. With the recursive flag, each path is then
 * updated through SubmoduleUpdateTask. Without it, one initialized message is shown after the
 * whole group.
 */
package norterex;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class SetPropertyOperation extends TargetGroupingExecutor {
  @NotNull private final String url;
  private final boolean recursive;
  @NotNull private final TextDescriber sink;
  @NotNull private final ParentWindow progress;

  public SetPropertyOperation(
      Collection targets,
      @NotNull String url,
      boolean recursive,
      @NotNull TextDescriber sink,
      @NotNull ParentWindow progress) {
    super(targets);
    this.url = url;
    this.recursive = recursive;
    this.sink = sink;
    this.progress = progress;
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
    SvnOperations svnOps = context.createSvnOperations(CredentialsProvider.DEFAULT);
    SubmoduleStates states = SubmoduleStates.load(context.getDirectory(), context.getModel());
    Iterator iterator = new RepoPathIterator(keys, jobContext);

    while (iterator.hasNext()) {
      RepoPath key = (RepoPath) iterator.next();
      // submodules with a known state get their URL set through the SVN layer
      if (states.getDirectory(key) != null) {
        SvnUrl svnUrl;
        try {
          // The URL is parsed again for every such path. A parse failure is wrapped in
          // BaseException, which stops the remaining paths of the group.
          svnUrl = SvnUrl.parseEncoded(this.url);
        } catch (Exception e) {
          throw new BaseException(e);
        }

        svnOps.setSvnUrl(key, svnUrl);
      } else {
        gitRunner.execute(key, this.url, listener);
      }

      if (this.recursive) {
        SubmoduleUpdateTask.update(
            context.getRepository(),
            ProviderRegistry.create(context),
            Collections.singleton(key),
            true,
            listener,
            handler,
            jobContext,
            options);
      }

      handler.writeItem(key, Depth.INFINITY);
    }

    // Shown once per group, after every path has been handled, and only when no recursive update
    // ran.
    if (!this.recursive) {
      InitSubmoduleOperation.showInitializedMessage(this.sink, this.progress);
    }
  }
}
