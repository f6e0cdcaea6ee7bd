/*
 * Runs one command on the remote, built from a remote-tracking ref name, with a single refspec
 * whose source is empty and whose destination is the branch name on the remote. The constructor
 * turns the local remote-tracking name into that destination, and executeEntry logs the removal
 * and hands the refspec to the session's command executor.
 */
package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public final class DeleteRemoteBranchOperation extends SingleKeyExecutor {
  private final RemoteLabeled remoteRef;
  private final String localBranchName;

  public DeleteRemoteBranchOperation(RootedFileLocator locator, RemoteLabeled remoteRef, String fullName) {
    super(locator);
    // Example: label "origin" and fullName "refs/remotes/origin/feature/x" give
    // "refs/heads/feature/x". The assert rejects a name that belongs to a different remote.
    String prefix = "refs/remotes/" + remoteRef.label() + "/";
    Assert.isTrue(fullName.startsWith(prefix));
    this.remoteRef = remoteRef;
    this.localBranchName = "refs/heads/" + fullName.substring(prefix.length());
  }

  @Override
  protected void executeEntry(@NotNull RepoItem item, @NotNull RepositorySession context, @NotNull CommandOutputListener listener, @NotNull CommandResultHandler handler, @NotNull StatusSink cancel, @NotNull JobOptions monitor) throws BaseException {
    logger.info("Remove branch " + localBranchName + " from " + remoteRef.label() + " (branchName=" + localBranchName + ")");
    context.createCommandExecutor().executeWithOptions(remoteRef, Collections.singletonList(RefSpecWrapper.of("", localBranchName, false)), false, listener, new ReporterAdapter(cancel));
  }
}
